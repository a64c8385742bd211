/*
 * Plays the quiz on simulated time. Helpers start a level, wait on the main looper until a view
 * shows a given text, and find the right answer among the four options by reading the phrase
 * arrays the questions come from. The tests check this scoring rule: a first-try answer earns 10
 * plus the seconds left, an answer after one wrong tap earns 5 plus the seconds left, and a
 * timeout or a second wrong tap earns nothing. Twenty first-try answers at 10 s make the full 400,
 * and 200, 280 and 340 points mark one, two and three stars. Progress goes through AGDataManager,
 * which the tests also read to check stored stars, locks and class totals.
 */
package com.dorsarex.learnteluguquickly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.learnteluguquickly.model.AGLevel;
import com.dorsarex.learnteluguquickly.utility.AGDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.dorsarex.learnteluguquickly.HomeAndLanguageTest.classPage;
import static com.dorsarex.learnteluguquickly.HomeAndLanguageTest.openQuizTab;
import static com.dorsarex.learnteluguquickly.HomeAndLanguageTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The level map, quiz play and the result screen, with the scoring rules. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Reads and writes the stored level and class progress the screens use, and is built fresh for
     * each test.
     */
    private AGDataManager data;

    @Before
    public void reset() {
        AGBaseActivity.isFireBase = false;
        // The class list is static and would otherwise carry over from an earlier test.
        AGHomeActivity.mClassArray = new ArrayList<>();
        data = new AGDataManager(RuntimeEnvironment.getApplication());
        // Every sound is reported as 100 ms long with no preparation delay, so the shadow media
        // player can play the quiz sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private AGLevel level(int number) throws Exception {
        // Levels are keyed by their number as a string.
        return data.readQuizLevelInfo(String.valueOf(number));
    }

    private static AGQuizPlayActivity startLevel(int level) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGQuizPlayActivity.class).putExtra("LEVEL_CHOSEN", level);
        return Robolectric.buildActivity(AGQuizPlayActivity.class, intent).setup().get();
    }

    /** Lets time pass until the view shows the text. */
    private static void until(Activity activity, int id, String expected) {
        // Waits at most 200 steps of 100 ms, which is 20 s of simulated time, and then the
        // assertion reports the text actually shown.
        for (int i = 0; i < 200 && !text(activity, id).equals(expected); i++) {
            idle(100);
        }
        assertEquals(expected, text(activity, id));
    }

    private static View[] shownOptions(AGQuizPlayActivity quiz, String secondsLeft) {
        // Waiting for the timer first makes sure the options are on screen before they are read.
        until(quiz, R.id.time_display, secondsLeft);
        return options(quiz, text(quiz, R.id.quiz_question_text));
    }

    /** Shown question ("translation\nroman") to its English phrase, for level 1 and 15. */
    private static Map<String, String> answers() {
        Map<String, String> answers = new HashMap<>();
        for (int array : new int[]{R.array.language, R.array.travel}) {
            for (String entry : RuntimeEnvironment.getApplication().getResources().getStringArray(array)) {
                // An entry is read as the English phrase up to '|', the shown translation between
                // '^' and '*', and the roman form between '*' and '%'. For an entry shaped
                // E|…^T*R%… the key is "T\nR" and the value "E". An entry that repeats a key
                // overwrites the earlier one.
                answers.put(entry.substring(entry.indexOf('^') + 1, entry.indexOf('*')) + "\n"
                        + entry.substring(entry.indexOf('*') + 1, entry.indexOf('%')), entry.substring(0, entry.indexOf('|')));
            }
        }
        return answers;
    }

    /** The option views holding the right answer (index 0) and then the wrong ones. */
    private static View[] options(AGQuizPlayActivity quiz, String question) {
        // Null if the question is in neither array, in which case every option counts as wrong.
        String right = answers().get(question);
        View[] sorted = new View[4];
        int wrong = 1;
        for (int id : new int[]{R.id.answer1_text, R.id.answer2_text, R.id.answer3_text, R.id.answer4_text}) {
            TextView option = quiz.findViewById(id);
            // Wrong options fill slots 1 to 3 in view order, so exactly one option must match;
            // with none, the fourth wrong one falls outside the array.
            sorted[option.getText().toString().equals(right) ? 0 : wrong++] = option;
        }
        return sorted;
    }

    /** Plays a level: per question, answer right when the timer shows that many seconds, or 0 to time out. */
    private static Intent play(int level, int... secondsLeft) {
        AGQuizPlayActivity quiz = startLevel(level);
        // secondsLeft needs a value for each of the 20 questions.
        for (int question = 0; question < 20; question++) {
            until(quiz, R.id.current_question_display, (question + 1) + "/20");
            if (secondsLeft[question] == 0) {
                // A zero waits out the timer rather than tapping anything.
                until(quiz, R.id.quiz_question_text, "Time up!");
            } else {
                shownOptions(quiz, String.valueOf(secondsLeft[question]))[0].performClick();
            }
        }
        // Gives the level time to end and start the result screen.
        idle(1500);
        return shadowOf(quiz).getNextStartedActivity();
    }

    /** atTen answers at 10 s (20 points each), one at {@code last} s, the rest timed out. */
    private static int[] score(int atTen, int last) {
        // For example, score(9, 9) answers nine questions at 10 s for 180 and one at 9 s for 19, a
        // total of 199; atTen must stay below 20.
        int[] seconds = new int[20];
        Arrays.fill(seconds, 0, atTen, 10);
        seconds[atTen] = last;
        return seconds;
    }

    @Test
    public void levelMapShowsEighteenLevelsWithTwoBlanksOnlyLevelOneOpenAndTapStartsIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGQuizMapActivity.class).putExtra("CLASS_CHOSEN", 1);
        AGQuizMapActivity map = Robolectric.buildActivity(AGQuizMapActivity.class, intent).setup().get();
        GridView grid = map.findViewById(R.id.level_map_grid);
        // Twenty cells: eighteen levels and two blanks.
        assertEquals(20, grid.getAdapter().getCount());
        View[] cells = new View[20];
        for (int position = 0; position < 20; position++) {
            cells[position] = grid.getAdapter().getView(position, null, grid);
            String number = text(cells[position], R.id.level_grid_text2);
            // Cells 0 and 3 are blank, so positions 1 and 2 hold levels 1 and 2 and each later
            // position is one more than its level, up to level 18 at position 19.
            int level = position < 3 ? position : position - 1;
            assertEquals(position == 0 || position == 3 ? "" : String.valueOf(level), number);
            if (number.length() > 0) {
                // Only level 1 starts unlocked.
                assertEquals(level != 1, level(level).isLevelLocked());
            }
        }
        // Blank cells and the locked levels 2 and 18 start nothing.
        for (int position : new int[]{0, 3, 2, 19}) {
            grid.performItemClick(cells[position], position, position);
            assertNull(shadowOf(map).getNextStartedActivity());
        }
        grid.performItemClick(cells[1], 1, 1);
        Intent play = shadowOf(map).getNextStartedActivity();
        assertEquals(AGQuizPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("LEVEL_CHOSEN", 0));
    }

    @Test
    public void quizPlayShowsGuideThenTwentyTimedQuestionsAndStoresTheResult() throws Exception {
        AGQuizPlayActivity quiz = startLevel(1);
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.guide_display).getVisibility());
        for (int question = 1; question <= 20; question++) {
            until(quiz, R.id.current_question_display, question + "/20");
            assertEquals(View.GONE, quiz.findViewById(R.id.guide_display).getVisibility());
            // When the question number changes the options are still hidden; they show once the
            // timer reads 10.
            assertEquals(View.INVISIBLE, quiz.findViewById(R.id.answer1_layout).getVisibility());
            View[] options = shownOptions(quiz, "10");
            for (View option : options) {
                assertEquals(View.VISIBLE, ((View) option.getParent()).getVisibility());
            }
            options[0].performClick();
            assertEquals("Correct!", text(quiz, R.id.quiz_question_text));
            // Every first-try answer at 10 s adds 20.
            assertEquals(String.valueOf(question * 20), text(quiz, R.id.score_display_tv));
        }
        idle(1500);
        Intent result = shadowOf(quiz).getNextStartedActivity();
        assertEquals(AGQuizOptionsActivity.class.getName(), result.getComponent().getClassName());
        AGLevel played = (AGLevel) result.getSerializableExtra("currentLevelObject");
        // 400 earns three stars, and both the level and its class are stored with 3 stars below.
        assertEquals(400, played.getLevelScore());
        assertEquals(3, played.getStarCount());
        assertFalse(result.getBooleanExtra("isNextLevelUnlocked", true));
        assertEquals(3, level(1).getStarCount());
        assertFalse(level(2).isLevelLocked());
        assertEquals(3, data.readQuizClassInfo("1").getStarCount());
    }

    @Test
    public void answerRightWrongTwiceWrongAndTimeUpScoreAndMoveOnAsWritten() {
        AGQuizPlayActivity quiz = startLevel(1);
        // One wrong tap hides that option; the right one then earns 5 + seconds left.
        View[] options = shownOptions(quiz, "10");
        // options[1] is a wrong answer, by the ordering options() returns.
        options[1].performClick();
        assertEquals(View.INVISIBLE, ((View) options[1].getParent()).getVisibility());
        assertEquals("", text(quiz, R.id.score_display_tv));
        options[0].performClick();
        // 5 plus 10 seconds left.
        assertEquals("15", text(quiz, R.id.score_display_tv));
        // Two wrong taps reveal the answer, ignore further taps, stop the countdown (1 s left
        // here) and move on after 2 s.
        until(quiz, R.id.current_question_display, "2/20");
        options = shownOptions(quiz, "1");
        options[1].performClick();
        options[2].performClick();
        // After the second wrong tap the right option stays shown and the remaining wrong one is
        // hidden.
        assertEquals("2 tries over!", text(quiz, R.id.quiz_question_text));
        assertEquals(View.VISIBLE, ((View) options[0].getParent()).getVisibility());
        assertEquals(View.INVISIBLE, ((View) options[3].getParent()).getVisibility());
        options[0].performClick();
        // A tap after the reveal adds nothing.
        assertEquals("15", text(quiz, R.id.score_display_tv));
        // The next question comes exactly 2 s after the reveal: it is still question 2 at 1.9 s
        // and question 3 at 2 s.
        idle(1900);
        assertEquals("2 tries over!", text(quiz, R.id.quiz_question_text));
        assertEquals("2/20", text(quiz, R.id.current_question_display));
        idle(100);
        assertEquals("3/20", text(quiz, R.id.current_question_display));
        // Running out of time reveals the answer and moves on after 1 s.
        shownOptions(quiz, "1");
        // The countdown reaches 0 after 1 s, and the next question follows 1 s later.
        idle(1000);
        assertEquals("Time up!", text(quiz, R.id.quiz_question_text));
        assertEquals("0", text(quiz, R.id.time_display));
        idle(1000);
        assertEquals("4/20", text(quiz, R.id.current_question_display));
        // A first-try answer with 7 seconds left earns 17.
        shownOptions(quiz, "7")[0].performClick();
        // 10 plus 7 seconds left is 17, added to the earlier 15.
        assertEquals("32", text(quiz, R.id.score_display_tv));
    }

    @Test
    public void quizGoesOnWhenPausedInTheSecondAfterAnAnswer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGQuizPlayActivity.class).putExtra("LEVEL_CHOSEN", 1);
        ActivityController<AGQuizPlayActivity> controller = Robolectric.buildActivity(AGQuizPlayActivity.class, intent).setup();
        AGQuizPlayActivity quiz = controller.get();
        // The pause falls in the 1 s wait between an answer and the next question, and the quiz
        // must still move on after resume.
        shownOptions(quiz, "10")[0].performClick();
        controller.pause();
        idle(1000);
        controller.resume();
        until(quiz, R.id.current_question_display, "2/20");
        shownOptions(quiz, "10")[0].performClick();
        // Two first-try answers at 10 s give 20 plus 20.
        assertEquals("40", text(quiz, R.id.score_display_tv));
    }

    @Test
    public void unreadableProgressFilesAreReplacedWhenALevelEnds() throws Exception {
        for (String file : new String[]{"levelInfoList", "quizClassInfoList"}) {
            try (FileOutputStream out = RuntimeEnvironment.getApplication().openFileOutput(file, Context.MODE_PRIVATE)) {
                // Both progress files are overwritten with bytes that do not read back as stored
                // progress.
                out.write("not a map".getBytes());
            }
        }
        // score(17, 0) is 340 points and three stars, and ending the level writes readable files
        // again.
        play(1, score(17, 0));
        assertEquals(3, level(1).getStarCount());
        assertFalse(level(2).isLevelLocked());
        assertEquals(3, data.readQuizClassInfo("1").getStarCount());
    }

    @Test
    public void starThresholdsOnlyRaiseStarsAndUnlockNextLevelFromOneStar() throws Exception {
        // Each pair of plays lands just below and exactly on a threshold; for example score(13, 9)
        // is 13 × 20 + 19 = 279.
        int[][] plays = {score(9, 9), score(10, 0), score(13, 9), score(14, 0), score(16, 9), score(17, 0), score(9, 9)};
        int[] scores = {199, 200, 279, 280, 339, 340, 199};
        // The last play scores 199 yet keeps three stars, since stars never drop, while the stored
        // score becomes the latest one.
        int[] stars = {0, 1, 1, 2, 2, 3, 3};
        for (int i = 0; i < plays.length; i++) {
            Intent result = play(1, plays[i]);
            AGLevel played = (AGLevel) result.getSerializableExtra("currentLevelObject");
            assertEquals(scores[i], played.getLevelScore());
            assertEquals(stars[i], level(1).getStarCount());
            assertEquals(scores[i], level(1).getLevelScore());
            assertEquals(stars[i] == 0, level(2).isLevelLocked());
            assertEquals(stars[i] == 0, result.getBooleanExtra("isNextLevelUnlocked", false));
        }
    }

    @Test
    public void thirtySixStarsInClassOneUnlockClassTwoAndItsFirstLevel() throws Exception {
        openQuizTab();
        // Class 1 played up to level 15: levels 1-5 with 3 stars and 6-14 with 2 make 33.
        for (int number = 1; number <= 15; number++) {
            AGLevel stored = new AGLevel();
            stored.setLevelNumber(number);
            stored.setQuizClassNumber(1);
            // Levels 1 to 5 give 15 stars and levels 6 to 14 give 18; level 15 starts with none,
            // so its result alone decides whether the class total passes 33.
            stored.setStarCount(number <= 5 ? 3 : number < 15 ? 2 : 0);
            data.writeQuizLevelInfo(stored, String.valueOf(number));
        }
        // 280 points is two stars, making 35, still short of 36.
        play(15, score(14, 0));
        assertTrue(data.readQuizClassInfo("2").isClassLocked());
        assertEquals(35, data.readQuizClassInfo("1").getStarCount());

        // 340 points is three stars, making 36, which unlocks class 2 and level 16 after level 15.
        play(15, score(17, 0));
        assertFalse(data.readQuizClassInfo("2").isClassLocked());
        assertEquals(36, data.readQuizClassInfo("1").getStarCount());
        // Class 2 starts at level 19, which is unlocked along with the class.
        assertFalse(level(16).isLevelLocked());
        assertFalse(level(19).isLevelLocked());
        assertEquals(2, level(19).getQuizClassNumber());

        AGHomeActivity home = openQuizTab();
        // 54 is three stars for each of class 1's 18 levels, and class 2's 48 is three for each of
        // its 16.
        assertEquals("36/54", text(classPage(home, 0), R.id.lesson_star_text));
        classPage(home, 0).findViewById(R.id.btnQuizNextLesson).performClick();
        // Runs the posted page change so the class 2 page can be read.
        idle(0);
        assertEquals("0/48", text(classPage(home, 1), R.id.lesson_star_text));
        classPage(home, 1).findViewById(R.id.rlBackground).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("CLASS_CHOSEN", 0));
        AGQuizMapActivity map = Robolectric.buildActivity(AGQuizMapActivity.class, intent).setup().get();
        GridView grid = map.findViewById(R.id.level_map_grid);
        // Class 2's map has no blank cells, so position 0 is level 19.
        assertEquals(16, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("19", text(first, R.id.level_grid_text2));
        grid.performItemClick(first, 0, 0);
        assertEquals(19, shadowOf(map).getNextStartedActivity().getIntExtra("LEVEL_CHOSEN", 0));
    }

    private static AGQuizOptionsActivity result(int score, boolean nextLocked) {
        AGLevel played = new AGLevel();
        played.setLevelNumber(1);
        played.setLevelScore(score);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AGQuizOptionsActivity.class)
                .putExtra("currentLevelObject", played).putExtra("isNextLevelUnlocked", nextLocked);
        return Robolectric.buildActivity(AGQuizOptionsActivity.class, intent).setup().get();
    }

    private static int drawn(ImageView star) {
        // The resource id the star's background came from tells filled stars apart from blank
        // ones.
        return shadowOf(star.getBackground()).getCreatedFromResId();
    }

    @Test
    public void resultShowsScoreAndStarsAndItsButtonsWork() {
        AGQuizOptionsActivity options = result(300, false);
        // 300 lies between 280 and 340, so after the 3.5 s wait two of the three stars are drawn
        // filled.
        assertEquals("300/400", text(options, R.id.tvLevelScore));
        assertEquals("Well done!", text(options, R.id.tvLevelScoreStatus));
        idle(3500);
        assertEquals(R.drawable.levelstar1_option, drawn(options.findViewById(R.id.imageStar1Count)));
        assertEquals(R.drawable.levelstar1_option, drawn(options.findViewById(R.id.imageStar2Count)));
        assertEquals(R.drawable.levelstarblank_option, drawn(options.findViewById(R.id.imageStar3Count)));

        options.findViewById(R.id.btnQuizNext).performClick();
        assertEquals(2, shadowOf(options).getNextStartedActivity().getIntExtra("LEVEL_CHOSEN", 0));
        options.findViewById(R.id.btnRetry).performClick();
        // Retry starts nothing at once; the level 1 intent appears only after the looper runs.
        assertNull(shadowOf(options).getNextStartedActivity());
        idle(0);
        assertEquals(1, shadowOf(options).getNextStartedActivity().getIntExtra("LEVEL_CHOSEN", 0));
        options.findViewById(R.id.btnMainMenu).performClick();
        assertEquals(AGQuizMapActivity.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        options.findViewById(R.id.btnQuizShare).performClick();
        Intent chooser = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I scored 300 out of 400", share.getStringExtra(Intent.EXTRA_TEXT));
        // Back is ignored here, so the result screen stays open.
        options.onBackPressed();
        assertFalse(options.isFinishing());
    }

    @Test
    public void resultBelowOneStarHidesNextAndLockedNextIsDisabledAndPaidRetryNeedsNoAd() {
        AGQuizOptionsActivity options = result(199, true);
        assertEquals("Try again!", text(options, R.id.tvLevelScoreStatus));
        // Below one star, Next is both hidden and disabled.
        assertEquals(View.INVISIBLE, options.findViewById(R.id.btnQuizNext).getVisibility());
        assertFalse(options.findViewById(R.id.btnQuizNext).isEnabled());

        // With the purchase flag set, Retry starts level 1 at once, with no looper step in
        // between.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isAppPurchased", true).commit();
        options = result(340, true);
        assertEquals("Excellent!", text(options, R.id.tvLevelScoreStatus));
        assertEquals(View.VISIBLE, options.findViewById(R.id.btnQuizNext).getVisibility());
        // A true flag keeps Next disabled even at three stars.
        assertFalse(options.findViewById(R.id.btnQuizNext).isEnabled());
        options.findViewById(R.id.btnRetry).performClick();
        assertEquals(1, shadowOf(options).getNextStartedActivity().getIntExtra("LEVEL_CHOSEN", 0));
    }
}
