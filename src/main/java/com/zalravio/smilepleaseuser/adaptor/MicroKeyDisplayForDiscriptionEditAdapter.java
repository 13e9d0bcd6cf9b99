/*
 * Check-box list for editing, where a tap flips the entry's flag, reports the new checked count to
 * the hosting CheckedListener, and adds or removes the entry's label in the static
 * discriptionKeyList of UserAdvDataUpdate.
 */
package com.zalravio.smilepleaseuser.adaptor;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalravio.smilepleaseuser.R;
import com.zalravio.smilepleaseuser.interfaceclass.CheckedListener;
import com.zalravio.smilepleaseuser.model.MicroKeyDisplayData;
import com.zalravio.smilepleaseuser.view.UserAdvDataUpdate;

import java.util.List;

public class MicroKeyDisplayForDiscriptionEditAdapter extends RecyclerView.Adapter<MicroKeyDisplayForDiscriptionEditAdapter.MyViewHolder> {

    private List<MicroKeyDisplayData> microKeyList;
    private CheckedListener mCheckedListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mkname;

        public MyViewHolder(View view) {
            super(view);
            mkname = (CheckBox) view.findViewById(R.id.microKeyNameCheck);
        }
    }


    public MicroKeyDisplayForDiscriptionEditAdapter(Context mContext,List<MicroKeyDisplayData> microKeyList) {
        this.microKeyList = microKeyList;
        // The Context has to implement CheckedListener; otherwise this cast throws
        // ClassCastException on construction.
        mCheckedListener = (CheckedListener) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_dialog_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MicroKeyDisplayData microKeyDisplayData = microKeyList.get(position);
        // Set on every bind because holders are recycled and would otherwise show a previous
        // entry's state.
        holder.mkname.setChecked(microKeyDisplayData.isCheck());
        holder.mkname.setText(microKeyDisplayData.getMkName());
        holder.mkname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the CheckBox has toggled itself, so flipping the model
                // flag keeps both the same.
                microKeyList.get(position).setCheck(!microKeyList.get(position).isCheck() ? true : false);
                // The count includes this tap, e.g. three entries with two checked and the third
                // now checked reports 3.
                mCheckedListener.onCheckBoxClick(checkedCount());

                // A checked box adds its label to UserAdvDataUpdate's list and an unchecked one
                // removes it; exceptions are dropped.
                try{
                    if(holder.mkname.isChecked()){
                        UserAdvDataUpdate.discriptionKeyList.add(holder.mkname.getText().toString());
                    }else {
                        UserAdvDataUpdate.discriptionKeyList.remove(holder.mkname.getText().toString());
                    }
                }catch(Exception e){
                }
            }
        });
    }

    /**
     * Counts across the full list on each call; an empty list gives 0.
     */
    private int checkedCount(){
        int cnt = 0;
        for(MicroKeyDisplayData model : microKeyList){
            if(model.isCheck()){
                cnt++;
            }
        }
        return cnt;
    }

    @Override
    public int getItemCount() {
        return microKeyList.size();
    }
}
