/*
 * Lists check records fetched from the server. onCreate wires a vertical RecyclerView to a
 * CommonAdapter backed by the data list and then calls getRecord once. The reply replaces the list
 * contents in place and notifies the adapter, which keeps reading the same list object.
 */
package com.ry.ticketcheck;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ry.ticketcheck.http.AbsObserver;
import com.ry.ticketcheck.http.ApiHelper;
import com.ry.ticketcheck.http.entity.ScrRecordEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ScrRecordAct extends AppCompatActivity {


    /**
     * Lets callers open this screen without building the Intent themselves.
     */
    public static void goScrRecordAct(Context context) {
        Intent intent = new Intent(context, ScrRecordAct.class);
        context.startActivity(intent);
    }

    private RecyclerView mRecyclerView;
    /**
     * The adapter is given this exact list, so it must be changed in place and never reassigned.
     */
    private List<ScrRecordEntity> data = new ArrayList<>();
    private CommonAdapter mAdapter;
    private ImageView finishImageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scr_record);
        mRecyclerView = findViewById(R.id.rv_list);
        finishImageView = findViewById(R.id.iv_close_page);
        finishImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CommonAdapter<ScrRecordEntity>(this, R.layout.cell_record, data) {

            @Override
            protected void convert(ViewHolder holder, ScrRecordEntity scrRecordEntity, int position) {
                // Puts the ticket id in brackets before the name; for example, id 12 and name
                // Adult give [12]Adult.
                holder.setText(R.id.tv_ticket_name, String.format("[%s]%s", scrRecordEntity.getTicket_id(), scrRecordEntity.getTicket_name()));
                holder.setText(R.id.tv_ticket_code, scrRecordEntity.getTicket_code());
                holder.setText(R.id.tv_ticket_count, scrRecordEntity.getTicket_count());
                // Every space becomes a line break, so a value "A B" shows A above B in the cell.
                holder.setText(R.id.tv_ticket_time, scrRecordEntity.getCheck_time().replace(" ", "\n"));
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        getRecord();
    }

    private void getRecord() {
        ApiHelper.getInstance().record(new AbsObserver<List<ScrRecordEntity>>(this, true) {
            @Override
            protected void onTargetBean(@NonNull List<ScrRecordEntity> scrRecordEntities) {
                // Clearing first makes a repeated load replace the rows instead of appending to
                // them.
                data.clear();
                data.addAll(scrRecordEntities);
                mAdapter.notifyDataSetChanged();
            }
        });
    }
}
