/*
 * Supplies a RecyclerView with property entries, one inflated card per list element that shows the
 * entry's property name. RecyclerView calls onCreateViewHolder to inflate a card, onBindViewHolder
 * to fill it for a position, and getItemCount to size the list. The holder keeps the card's text
 * view, so binding does not search the card each time.
 */
package com.zalleza.propertism.prop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalleza.propertism.prop.models.registration.propertylist.ProplistDatas;

import java.util.List;

public class AdapterPropList extends RecyclerView.Adapter<AdapterPropList.MyViewHolder>
{
    /**
     * Kept as given, not copied, so later edits by the caller show up once the adapter is
     * notified.
     */
    private List<ProplistDatas> Listdata;

    public AdapterPropList(List<ProplistDatas> Listdata) {
        this.Listdata = Listdata;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carview_proplist, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProplistDatas proplistDatas = Listdata.get(position);


        holder.tv_propservice.setText(proplistDatas.getProperty_name());



    }

    @Override
    public int getItemCount() {
        // Calls size directly, so the list passed in must not be null.
        return Listdata.size();
    }


    public interface OnRecyclerListener {

        void onItemClicked(int position);
        void showAnswer(String feedName, String feedResume);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_propservice;
        public MyViewHolder(View view) {
            super(view);

            tv_propservice = (TextView)view.findViewById(R.id.text_propservices);

        }
    }

}
