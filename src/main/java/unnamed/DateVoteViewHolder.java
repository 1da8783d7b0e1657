/*
 * Looks up the date/time text view and the vote image view once, when the holder is built; the
 * casts fail if the layout gives those ids other view types.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pyaterochka.client.R;

public final class DateVoteViewHolder extends BaseRideViewHolder {
    public final TextView dateTimeView;
    public final ImageView voteView;

    public DateVoteViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.date_time);
        this.dateTimeView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.vote);
        this.voteView = (ImageView) findViewById2;
    }
}
