/*
 * Binds a section header that shows a title and a "more" area which opens the full activity list.
 * The listener closes over the SpannableString built from the title, so the destination follows
 * the text bound to that header. The in-progress header opens the list with type 2 in its intent,
 * and any other header opens it with no extras. An IndexOutOfBoundsException raised while binding
 * is caught and ignored, leaving the header as it was last shown.
 */
package com.zalvalio.park.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalio.open.tool.RxActivityTool;
import com.zalvalio.park.R;
import com.zalvalio.park.activity.ActivitiesActivity;
import com.zalvalio.park.entify.ActivityTitle;

import me.drakeet.multitype.ItemViewBinder;

public class ActivityTitleBinder extends ItemViewBinder<ActivityTitle, ActivityTitleBinder.ViewHolder> {

        @NonNull
        @Override
        protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View view = inflater.inflate(R.layout.item_activity_title, parent, false);
            return new ViewHolder(view);
        }

        @Override
        protected void onBindViewHolder(@NonNull final ViewHolder holder, @NonNull ActivityTitle item) {
            try{
                item.getTitle().indexOf(" ");
                final SpannableString spannableString=new SpannableString(item.getTitle());
                holder.tvTitle.setText(spannableString);
                holder.ly_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is an exact match on the in-progress title text. Any other title,
                        // including one with extra spaces, takes the else branch.
                        if ("活动进行中".equals(spannableString.toString())) {
                            Intent intent = new Intent(holder.itemView.getContext(), ActivitiesActivity.class);
                            // The extra key "type" with value 2 is what sets this launch apart
                            // from the plain launch below.
                            intent.putExtra("type",2);
                            holder.itemView.getContext().startActivity(intent);
                        } else {
                            RxActivityTool.skipActivity(holder.itemView.getContext(), ActivitiesActivity.class);
                        }
                    }
                });
            }catch (IndexOutOfBoundsException e) {
            }

        }

        class ViewHolder extends RecyclerView.ViewHolder {

            TextView tvTitle;
            LinearLayout ly_more;
            public ViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tv_title);
                ly_more = itemView.findViewById(R.id.ll_activity_more);
            }

        }
    }
