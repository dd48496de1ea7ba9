package unnamed;

import android.content.Context;

/** TokenCompleteListener under the name LoginActivityNew uses. */
public class TokenListener extends TokenCompleteListener {

    public TokenListener(Context context) {
        super(context);
    }
}
