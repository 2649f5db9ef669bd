package app.biometric;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import com.norlavan.ysrpkonline.online.R;

/**
 * Click listener that switches the consent dialog of
 * {@link AuthFragment} to its Telugu content.
 * <p>
 * Behaviour:
 * <ul>
 *   <li>Reveal the Telugu consent views (R.id.teluguConsent + R.id.telugu) and
 *       hide the English ones (R.id.eng_cons + R.id.eng).</li>
 *   <li>Enable the given button.</li>
 *   <li>Stop the fragment's player if it is playing.</li>
 * </ul>
 */
public final class TeluguConsentListener implements View.OnClickListener {

    /** Parent fragment, needed to reach its {@code player} field. */
    public final AuthFragment fragment;

    /** Dialog whose consent views are toggled. */
    public final Dialog consentDialog;

    /** Button enabled once the Telugu content is shown. */
    public final Button continueButton;

    /**
     * Capture the parent fragment, the consent dialog, and the button to enable.
     *
     * @param fragment        the parent fragment
     * @param consentDialog   the {@link Dialog} holding the consent views
     * @param continueButton  the button to enable
     */
    public TeluguConsentListener(AuthFragment fragment, Dialog consentDialog, Button continueButton) {
        this.fragment = fragment;
        this.consentDialog = consentDialog;
        this.continueButton = continueButton;
    }

    /**
     * Toggle the consent views (Telugu shown, English hidden), enable the
     * button, and stop playback if it is running.
     */
    @Override
    public void onClick(View v) {
        // Both Telugu views are shown and both English views hidden, so every click leaves the
        // dialog in the Telugu state, whatever was shown before.
        consentDialog.findViewById(R.id.teluguConsent).setVisibility(View.VISIBLE);
        consentDialog.findViewById(R.id.telugu).setVisibility(View.VISIBLE);

        consentDialog.findViewById(R.id.eng_cons).setVisibility(View.GONE);
        consentDialog.findViewById(R.id.eng).setVisibility(View.GONE);

        // Nothing in this listener disables the button again.
        continueButton.setEnabled(true);

        // Read into a local and null-checked so a click with no player does not throw. Only a
        // playing player is stopped; a paused one is left as is.
        MediaPlayer player = fragment.player;
        if (player != null && player.isPlaying())
            fragment.player.stop();
    }
}
