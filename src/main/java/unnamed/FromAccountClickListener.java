package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.welrivel.R;

/** A tap on a form's from-account row opens the screen's from-account spinner. */
public final class FromAccountClickListener implements View.OnClickListener {
    public final AppCompatActivity activity;

    public FromAccountClickListener(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.spinner_from_acc).performClick();
    }
}
