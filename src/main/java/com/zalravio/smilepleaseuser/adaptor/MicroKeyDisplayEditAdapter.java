/*
 * Lists keys as checkboxes for editing and keeps UserAdvDataUpdate.headerkeyList matching the
 * ticked labels. The check flag lives in each MicroKeyDisplayData item. A click flips that flag
 * and passes the new checked count to the context as a CheckedListener. It then adds the label to
 * the static list or removes it.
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

public class MicroKeyDisplayEditAdapter extends RecyclerView.Adapter<MicroKeyDisplayEditAdapter.MyViewHolder> {
    private List<MicroKeyDisplayData> microKeyList;
    private CheckedListener mCheckedListener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CheckBox mkname;

        public MyViewHolder(View view) {
            super(view);
            mkname = view.findViewById(R.id.microKeyNameCheck);
        }
    }

    public MicroKeyDisplayEditAdapter(Context mContext, List<MicroKeyDisplayData> microKeyList) {
        this.microKeyList = microKeyList;
        // Casting fails with ClassCastException unless the context implements CheckedListener.
        this.mCheckedListener = (CheckedListener)mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_dialog_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final MicroKeyDisplayData strName = microKeyList.get(position);
        // Each bind resets the tick from the model, so recycled rows show the right state.
        holder.mkname.setChecked(strName.isCheck());
        holder.mkname.setText(strName.getMkName());
        holder.mkname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MicroKeyDisplayData data = microKeyList.get(position);
                data.setCheck(microKeyList.get(position).isCheck() ? false : true);
                // Called after the flag flip. Example: with three checked, unticking one reports
                // 2.
                mCheckedListener.onCheckBoxClick(checkedCount());
                try {
                    // CheckBox toggling happens before onClick, so isChecked is the state after
                    // this click and decides whether the label is added or removed.
                    if(holder.mkname.isChecked()){
                        UserAdvDataUpdate.headerkeyList.add(holder.mkname.getText().toString());
                    }else {
                        UserAdvDataUpdate.headerkeyList.remove(holder.mkname.getText().toString());
                    }
                } catch (Exception e) {
                }
            }
        });



    }

    /**
     * Walks the full list; 0 when it is empty or no item is ticked.
     */
    private int checkedCount() {
        int cnt = 0;
        for (MicroKeyDisplayData model : microKeyList) {
            if (model.isCheck()) {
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
