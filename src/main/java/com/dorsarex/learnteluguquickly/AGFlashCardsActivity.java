/*
 * Builds one deck from the categories flagged in the selectedCategoryList extra and shows it one
 * card at a time. showingFront and translatedToBase together decide which side showCard draws.
 * turnCard flips the side and plays the card's clip. showNextCard and showPreviousCard move within
 * the deck, and each move returns to the front. Unless the app is purchased, every
 * FLASHCARD_AD_COUNTER-th move loads an interstitial that shows once it has loaded.
 */
package com.dorsarex.learnteluguquickly;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

// Shows the phrases of the selected categories one card at a time; a tap turns the card over
public class AGFlashCardsActivity extends AGBaseActivity {

    /**
     * Entries are grouped by category index, then kept in array order; choosing categories 12 and
     * 2 puts category 2's phrases first.
     */
    List<String> cards = new ArrayList<String>();
    /**
     * True only when the flashCardDirection extra is exactly "translatedToBase"; any other value,
     * or none, keeps English on the front.
     */
    boolean translatedToBase;
    boolean isAppPurchased;
    int current = 0;
    boolean showingFront = true;
    // Moves between cards so far; an interstitial follows every FLASHCARD_AD_COUNTER of them
    int cardsSeen = 0;
    TextView cardText, positionText;
    MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_cards);
        setTitle(R.string.title_activity_flash_cards);

        boolean[] selected = getIntent().getBooleanArrayExtra("selectedCategoryList");
        for (int i = 0; i < selected.length; i++) {
            if (selected[i]) {
                cards.addAll(AGCategoryEntries.getEntries(this, i));
            }
        }
        translatedToBase = "translatedToBase".equals(getIntent().getStringExtra("flashCardDirection"));
        isAppPurchased = AGHelper.getBoolean(this, "isAppPurchased", false);

        cardText = (TextView) findViewById(R.id.flash_card_text);
        positionText = (TextView) findViewById(R.id.flash_card_position);
        showCard();
    }

    void showCard() {
        String[] parts = AGCategoryEntries.split(cards.get(current));
        // English is the front for baseToTranslated and the back for translatedToBase
        if (showingFront != translatedToBase) {
            cardText.setText(parts[0]);
        } else {
            cardText.setText(parts[2] + "\n" + parts[3]);
        }
        // Position is one-based: the first of 40 cards reads "1/40".
        positionText.setText((current + 1) + "/" + cards.size());
    }

    public void turnCard(View view) {
        showingFront = !showingFront;
        showCard();
        // The clip plays on every turn, whichever side is now showing.
        player = AGCategoryEntries.play(this, player, cards.get(current));
    }

    public void showNextCard(View view) {
        // There is no wrap: at the last card, and likewise at the first, nothing moves and nothing
        // is counted toward ads.
        if (current < cards.size() - 1) {
            moveTo(current + 1);
        }
    }

    public void showPreviousCard(View view) {
        if (current > 0) {
            moveTo(current - 1);
        }
    }

    private void moveTo(int card) {
        current = card;
        showingFront = true;
        showCard();
        // Moves in both directions count. If the counter were 3, moves 3 and 6 would each load an
        // ad.
        cardsSeen++;
        if (!isAppPurchased && cardsSeen % AGUtility.FLASHCARD_AD_COUNTER == 0) {
            showInterstitialAd();
        }
    }

    private void showInterstitialAd() {
        // A new ad is made on each call, and the listener shows it only after it has loaded, so a
        // load that never completes shows nothing.
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(AGUtility.FLASHCARD_INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
