/*
 * Shows a full-width rating dialog that restyles its icon, texts and feedback field as the star
 * count changes, and reports the user's choice to a RatingCallback. The constructor inflates the
 * layout, sizes the window, looks up every view and only then binds the listeners. The bind
 * methods depend on those view fields already being set. Both buttons call the listener, so
 * setCallback has to run before the user can tap them.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabelix.invitationcardmaker.card.wedding.birthday.R;

public class RatingDialog extends Dialog {
    private Context context;
    private TextView titleView;
    private TextView contentView;
    private RatingBar ratingBar;
    private ImageView iconView;
    private ImageView illustrationView;
    private EditText feedbackInput;
    private Button rateButton;
    private Button laterButton;
    private RatingCallback listener;
    private String tag = "KEY CHECK OPEN APP";

    public RatingDialog(Context context) {
        super(context, R.style.BaseDialog);
        this.context = context;
        setContentView(R.layout.dialog_rating_app);
        // The window is stretched to screen width while its height follows the content.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // Resizing on soft input makes the window shrink when the keyboard opens for the feedback
        // field, which keeps the buttons reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        titleView = (TextView) findViewById(R.id.tvTitle);
        contentView = (TextView) findViewById(R.id.tvContent);
        ratingBar = (RatingBar) findViewById(R.id.rtb);
        iconView = (ImageView) findViewById(R.id.imgIcon);
        illustrationView = (ImageView) findViewById(R.id.imageView);
        feedbackInput = (EditText) findViewById(R.id.editFeedback);
        rateButton = (Button) findViewById(R.id.btnRate);
        laterButton = (Button) findViewById(R.id.btnLater);

        // Binding comes last because both methods dereference the view fields found just above.
        bindClickListeners();
        bindRatingChanges();
    }

    public void bindRatingChanges() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar2, float rating, boolean fromUser) {
                // Only whole-star ratings get their own look; anything else falls to the default
                switch (String.valueOf(ratingBar.getRating())) {
                    // The case keys are the Float-to-String forms of whole ratings, so three stars
                    // arrive as "3.0".
                    case "1.0":
                        // One to three stars reveal the feedback field and relabel the main button
                        // as Send.
                        feedbackInput.setVisibility(View.VISIBLE);
                        rateButton.setText(context.getResources().getString(R.string.Send));
                        iconView.setImageResource(R.drawable.rating_1);
                        titleView.setText(context.getResources().getString(R.string.Oh_no));
                        contentView.setText(context.getResources().getString(R.string.Please_leave_us_some_feedback));
                        break;
                    case "2.0":
                        feedbackInput.setVisibility(View.VISIBLE);
                        rateButton.setText(context.getResources().getString(R.string.Send));
                        iconView.setImageResource(R.drawable.rating_2);
                        titleView.setText(context.getResources().getString(R.string.Oh_no));
                        contentView.setText(context.getResources().getString(R.string.Please_leave_us_some_feedback));
                        break;
                    case "3.0":
                        feedbackInput.setVisibility(View.VISIBLE);
                        rateButton.setText(context.getResources().getString(R.string.Send));
                        iconView.setImageResource(R.drawable.rating_3);
                        titleView.setText(context.getResources().getString(R.string.Oh_no));
                        contentView.setText(context.getResources().getString(R.string.Please_leave_us_some_feedback));
                        break;
                    case "4.0":
                        // Four and five stars hide the feedback field and restore the Rate label,
                        // which undoes what an earlier low rating set.
                        feedbackInput.setVisibility(View.GONE);
                        rateButton.setText(context.getResources().getString(R.string.Rate));
                        iconView.setImageResource(R.drawable.rating_4);
                        titleView.setText(context.getResources().getString(R.string.We_like_you_too));
                        contentView.setText(context.getResources().getString(R.string.Thank_for_your_feedback));
                        break;
                    case "5.0":
                        feedbackInput.setVisibility(View.GONE);
                        rateButton.setText(context.getResources().getString(R.string.Rate));
                        iconView.setImageResource(R.drawable.rating_5);
                        titleView.setText(context.getResources().getString(R.string.We_like_you_too));
                        contentView.setText(context.getResources().getString(R.string.Thank_for_your_feedback));
                        break;
                    // This branch also covers a rating of 0.0, for example when the bar is
                    // cleared, and it resets the dialog to its neutral icon and texts.
                    default:
                        rateButton.setText(context.getResources().getString(R.string.Rate));
                        feedbackInput.setVisibility(View.GONE);
                        iconView.setImageResource(R.drawable.rating_0);
                        titleView.setText(context.getResources().getString(R.string.We_are_working));
                        contentView.setText(context.getResources().getString(R.string.We_greatly_appreciate));
                        break;
                }
            }
        });
    }

    /**
     * Returns the same string form the switch compares against, for example "4.0" for four stars.
     */
    public String getRatingText(){
        return String.valueOf(ratingBar.getRating());
    }
    /**
     * Stores the listener that both button handlers call.
     */
    public void setCallback(Context context, RatingCallback listener) {
        this.listener = listener;
    }

    public void bindClickListeners() {
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of zero means no star is chosen, so the handler shows a toast and
                // returns without reaching the listener.
                if (ratingBar.getRating() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.Please_feedback), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A rating of exactly 3.0 counts as negative and hides both images, while any
                // higher value such as 4.0 shows them and reports a positive rating.
                if (ratingBar.getRating() <= 3) {
                    illustrationView.setVisibility(View.GONE);
                    iconView.setVisibility(View.GONE);
                    listener.onNegativeRating();
                } else {
                    illustrationView.setVisibility(View.VISIBLE);
                    iconView.setVisibility(View.VISIBLE);
                    listener.onPositiveRating();
                }
            }
        });
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so the callback decides whether it closes.
                listener.onLater();
            }
        });
    }

    /**
     * Reports which of the three outcomes the user picked: a positive rating, a negative rating or
     * postponing.
     */
    public interface RatingCallback {
        public void onPositiveRating();

        public void onNegativeRating();

        public void onLater();
    }
}
