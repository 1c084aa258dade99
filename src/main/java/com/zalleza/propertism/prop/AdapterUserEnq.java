/*
 * Supplies a RecyclerView with a user's enquiries, one inflated card per element that shows the
 * property type and the creation time. RecyclerView calls onCreateViewHolder to inflate a card,
 * onBindViewHolder to fill it for a position, and getItemCount to size the list. The holder keeps
 * both text views of the card, so binding does not search it each time.
 */
package com.zalleza.propertism.prop;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalleza.propertism.prop.models.registration.userenquirydetails.Userenqlistdatas;

import java.util.List;

public class AdapterUserEnq extends RecyclerView.Adapter<AdapterUserEnq.MyViewHolder>
{
    /**
     * Kept as given and may be null; getItemCount handles that case.
     */
    private List<Userenqlistdatas> Listdata;

    public AdapterUserEnq(List<Userenqlistdatas> Listdata) {
        this.Listdata = Listdata;
    }

    @Override
    public AdapterUserEnq.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.carview_userenq, parent, false);

        return new AdapterUserEnq.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AdapterUserEnq.MyViewHolder holder, final int position) {
        final Userenqlistdatas Datas = Listdata.get(position);

        holder.tv_propertytype.setText(Datas.getType_of_property());
        // The creation time is shown exactly as the model holds it, with no formatting.
        holder.tv_userenqdate.setText(Datas.getCreated_at());



    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before any data arrives.
        if(Listdata!=null)
        {
            return Listdata.size();
        }
        else
        return 0;
    }

    public interface OnRecyclerListener {

        void onItemClicked(int position);
        void showAnswer(String feedName, String feedResume);

    }


    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView tv_propertytype,tv_userenqdate;

        public MyViewHolder(View view) {
            super(view);

            tv_propertytype = (TextView)view.findViewById(R.id.text_userpropertytype);
            tv_userenqdate = (TextView)view.findViewById(R.id.text_userenqdate);

        }
    }

}
