/*
 * Binds the current question's answers to a RecyclerView, one text button per item, and reports
 * taps to the listener by adapter position. The adapter keeps the list it was given rather than a
 * copy, so changes to that list show after a notify call.
 */
package com.app.quba.task.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.quba.R;
import com.app.quba.task.model.QuestionEntity;

import java.util.List;

/** The answers of the current question, one button each; a tap reports its position. */
public class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.AnswerHolder> {

    public interface OnAnswerClickListener {
        void onAnswerClick(int position);
    }

    private final Context context;
    private final List<QuestionEntity.AnswerItem> answers;
    /**
     * Optional; taps are ignored while it is null.
     */
    private OnAnswerClickListener listener;

    public QuestionListAdapter(Context context, List<QuestionEntity.AnswerItem> answers) {
        this.context = context;
        this.answers = answers;
    }

    public void setOnAnswerClickListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AnswerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_question_answer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final AnswerHolder holder, int position) {
        holder.text.setText(answers.get(position).getAnswerText());
        // A new listener is set on each bind. It reads the holder's position at tap time, because
        // the position passed to this method can be stale after items move.
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION comes up when the item was removed or the adapter changed before
                // layout; such taps are dropped.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onAnswerClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    static class AnswerHolder extends RecyclerView.ViewHolder {
        final TextView text;

        AnswerHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_answer);
        }
    }
}
