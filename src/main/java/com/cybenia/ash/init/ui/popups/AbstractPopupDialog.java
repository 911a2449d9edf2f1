/*
 * Base for popups that share one root layout with a title, a close button, a content area and up
 * to two buttons. Callers configure a new instance through the chaining setters, then show it.
 * onCreateView calls setupViews, which inflates the root and the subclass content and binds the
 * views. It then applies the stored title, button texts and close-button flag and finally calls
 * the subclass's bindContent. Because the settings are read only there, they must be set before
 * the view is created. Back presses and outside taps cannot cancel the popup, and every dismissal
 * is reported to the cancel listener.
 */
package com.cybenia.ash.init.ui.popups;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cybenia.ash.init.R;
import com.cybenia.utils.MetricsUtils;

public abstract class AbstractPopupDialog extends DialogFragment {

    @BindView(R.id.popup_root_title)
    protected TextView titleTextView;
    @BindView(R.id.popup_root_close)
    protected ImageView closeBtn;
    @BindView(R.id.popup_root_content)
    protected RelativeLayout contentContainer;

    protected Context context;
    protected View rootView;
    protected View contentView;
    protected String title;
    @BindView(R.id.popup_buttons_container)
    protected ViewGroup buttonsContainer;
    protected String positiveText;
    protected String negativeText;
    protected OnCancelListener cancelListener;
    protected OnPositiveListener positiveListener;
    protected OnNegativeListener negativeListener;
    @BindView(R.id.popup_positive_btn)
    protected TextView positiveBtn;
    @BindView(R.id.popup_negative_btn)
    protected TextView negativeBtn;
    @BindView(R.id.popup_root_background)
    protected ViewGroup mBackgroundView;

    protected int layoutResId = R.layout.popup_root;
    /**
     * Subclasses set this in their constructor; -1 leaves the content area empty.
     */
    protected int contentLayoutResId = -1;
    protected boolean closeHidden = false;

    protected abstract void bindContent();

    private void setupViews() {
        context = getActivity();
        if (layoutResId != -1)
            rootView = View.inflate(context, layoutResId, null);
        if (contentLayoutResId != -1)
            contentView = View.inflate(context, contentLayoutResId, null);

        // Looked up by hand because the content must be added before ButterKnife.bind runs further
        // down.
        contentContainer = (RelativeLayout) rootView.findViewById(R.id.popup_root_content);

        if (contentView != null) {
            // The content is wrapped to its own size and centred in the container.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            contentContainer.addView(contentView, contentParams);
        }
        ButterKnife.bind(this, rootView);
        // Both a null and an empty title hide the title view.
        if (title != null && !title.isEmpty()) {
            titleTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        titleTextView.setText(title);
        closeBtn.setOnClickListener(view -> dismiss());
        // Buttons start hidden, and each is shown only when its text was set; the container
        // appears if either one is. A button with text but a null listener is shown and does
        // nothing when tapped.
        buttonsContainer.setVisibility(View.GONE);
        positiveBtn.setVisibility(View.GONE);
        negativeBtn.setVisibility(View.GONE);
        negativeBtn.setOnClickListener(view -> {
            if (negativeListener != null) {
                negativeListener.onClickNegative(AbstractPopupDialog.this);
            }
        });
        positiveBtn.setOnClickListener(view -> {
            if (positiveListener != null) {
                positiveListener.onClickPositive(AbstractPopupDialog.this);
            }
        });
        if (positiveText != null) {
            buttonsContainer.setVisibility(View.VISIBLE);
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setText(positiveText);
        }
        if (negativeText != null) {
            buttonsContainer.setVisibility(View.VISIBLE);
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setText(negativeText);
        }

        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // consume touches so they don't pass through
                return true;
            }
        });
        mBackgroundView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });

        if (closeHidden) {
            closeBtn.setVisibility(View.GONE);
            if (titleTextView.getVisibility() == View.GONE) {
                // The content's layout params are the RelativeLayout.LayoutParams from the addView
                // above, which extend MarginLayoutParams, so the cast holds. With neither a title
                // nor a close button, the content gets a 35 dp top margin and keeps its other
                // margins.
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
                marginLayoutParams.setMargins(marginLayoutParams.leftMargin, MetricsUtils.dpToPx(getContext(), 35), marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                contentView.requestLayout();
            }
        }

        // Back presses and taps outside do not close the popup; only the close button, the button
        // listeners or code calling dismiss do. getDialog is already set here because
        // DialogFragment creates the dialog before it calls onCreateView.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // Runs last, so subclasses can rely on rootView, contentView and the bound fields.
        bindContent();
    }

    /**
     * Returns this for chaining, and takes effect only if called before the view is created.
     */
    public AbstractPopupDialog setNegativeButton(String negativeText, OnNegativeListener listener) {
        this.negativeText = negativeText;
        this.negativeListener = listener;

        return this;
    }

    public AbstractPopupDialog setPositiveButton(String positiveText, OnPositiveListener listener) {
        this.positiveText = positiveText;
        this.positiveListener = listener;

        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the window's content is set. The
        // transparent background leaves the popup layout to draw its own frame.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupViews();
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Called for every dismissal, including the dismiss calls made by button handlers, not
        // only for cancellations.
        if (cancelListener != null) {
            cancelListener.onDismissed(this);
        }
    }

    /**
     * Keeps the message in the arguments, so a dialog the system recreates still has it.
     */
    protected void setMessage(String message) {
        // A new bundle replaces any arguments set earlier.
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        setArguments(arguments);
    }

    protected String getMessage() {
        return getArguments().getString("message");
    }

    public AbstractPopupDialog withoutCloseButton() {
        closeHidden = true;
        return this;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void showInActivity(AppCompatActivity activity) {
        // Uses the class's simple name as the tag, so all instances of one subclass share a tag.
        super.show(activity.getSupportFragmentManager(), this.getClass().getSimpleName());
    }

    public void showWithTag(AppCompatActivity activity, String tag) {
        super.show(activity.getSupportFragmentManager(), tag);
    }

    public interface OnCancelListener {
        void onDismissed(AbstractPopupDialog popupDialog);
    }

    public interface OnPositiveListener {
        void onClickPositive(AbstractPopupDialog popupDialog);
    }

    public interface OnNegativeListener {
        void onClickNegative(AbstractPopupDialog popupDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
