/*
 * Drives the privacy prompt's bottom bar and dialog inside a Robolectric activity and checks three
 * things. The listener must hear each answer in order. The answer must land in the "PrivacyPolicy"
 * preferences under "preference_privacy_agree". shouldShowPolicy must depend on the default
 * locale's country and on the stored answer. One shared listener records every answer into a list,
 * so a test can compare the whole sequence at once, and the JVM default locale is saved and
 * restored around each test because the region test changes it.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.DataHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The user's answer to the privacy policy (bottom bar and dialog), kept in the PrivacyPolicy
 * preferences, and the regions where it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    /**
     * Answers in the order the listener heard them; the list's toString gives strings such as
     * "[disagree, agree]" that the tests compare against.
     */
    private final List<String> answers = new ArrayList<>();
    private Activity activity;
    private Locale savedLocale;

    /**
     * Shared by every test; getParams builds new params on each call, and only its description is
     * read back, by the link test.
     */
    private final PrivacyPolicyListener listener = new PrivacyPolicyListener() {
        @Override
        public void onAgree() {
            answers.add("agree");
        }

        @Override
        public void onDisagree() {
            answers.add("disagree");
        }

        @Override
        public PrivacyPolicyParams getParams() {
            return new PrivacyPolicyParams().setDescription("Policy").setUrl("http://127.0.0.1:1/p.html").setCnUrl("http://127.0.0.1:1/p_cn.html");
        }
    };

    @Before
    public void setUp() {
        // Captured before any test can change it, so tearDown can put it back and later tests
        // start from the same locale.
        savedLocale = Locale.getDefault();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void bottomBarDisagreeKeepsNoAnswerAndAgreeStoresIt() {
        PrivacyPolicyHelper.showPolicyBottomView(activity, false, 0xff2196f3, listener);
        View bar = bottomBar();
        // Disagree is reported to the listener but leaves the stored answer false, and the bar is
        // made INVISIBLE rather than removed.
        bar.findViewById(PrivacyIds.bottomDisagree).performClick();
        assertEquals("[disagree]", answers.toString());
        assertFalse(storedAgreement());
        assertEquals(View.INVISIBLE, bar.getVisibility());

        // The bar can be shown again after a disagree; this time agree is both reported and stored
        // as true.
        PrivacyPolicyHelper.showPolicyBottomView(activity, false, 0xff2196f3, listener);
        bottomBar().findViewById(PrivacyIds.bottomAgree).performClick();
        assertEquals("[disagree, agree]", answers.toString());
        assertTrue(storedAgreement());
    }

    @Test
    public void bottomBarLinkOpensThePolicyPageWithTheListenersParams() {
        PrivacyPolicyHelper.showPolicyBottomView(activity, true, 0xff2196f3, listener);
        TextView tips = bottomBar().findViewById(PrivacyIds.bottomTips);
        Spanned text = (Spanned) tips.getText();
        // Exactly one clickable span is expected, and it must cover just the words "Privacy
        // Policy" inside the tips text.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("Privacy Policy", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // Calling onClick directly has the effect of a tap; the next started intent must target
        // PrivacyPolicyActivity.
        links[0].onClick(tips);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        // The params travel through DataHolder under the key "PrivacyPolicyParams" rather than
        // inside the intent.
        PrivacyPolicyParams params = (PrivacyPolicyParams) DataHolder.get("PrivacyPolicyParams", true);
        assertEquals("Policy", params.getDescription());
    }

    @Test
    public void dialogStoresBothAnswers() {
        PrivacyPolicyDialog.showDialog(activity, listener);
        // Agree in the dialog stores true and dismisses the dialog.
        ShadowDialog.getLatestDialog().findViewById(PrivacyIds.dialogAgree).performClick();
        assertTrue(storedAgreement());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        PrivacyPolicyDialog.showDialog(activity, listener);
        // A second dialog's disagree overwrites the stored true with false, and the listener now
        // holds both answers in order.
        ShadowDialog.getLatestDialog().findViewById(PrivacyIds.dialogDisagree).performClick();
        assertFalse(storedAgreement());
        assertEquals("[agree, disagree]", answers.toString());
    }

    @Test
    public void policyIsAskedForInEuropeOnlyUntilAgreed() {
        Locale.setDefault(Locale.US);
        // The US is outside the region where the prompt is asked for.
        assertFalse(PrivacyPolicyHelper.shouldShowPolicy(activity));

        Locale.setDefault(Locale.GERMANY);
        assertTrue(PrivacyPolicyHelper.shouldShowPolicy(activity));
        // Switzerland also gets the prompt, so the check covers more than EU member countries.
        Locale.setDefault(new Locale("de", "CH"));
        assertTrue(PrivacyPolicyHelper.shouldShowPolicy(activity));

        // Once agreed, the prompt is no longer asked for even though a European locale is still
        // set.
        PrivacyPolicyHelper.setAgreed(activity, true);
        assertFalse(PrivacyPolicyHelper.shouldShowPolicy(activity));
    }

    /**
     * Returns the content view's last child, where the helper appends the bar; the background tag
     * only has to be set, which shows the bar was attached.
     */
    private View bottomBar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        Object bar = content.getTag(PrivacyIds.background);
        assertNotNull(bar);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Reads the preference directly; mode 0 is MODE_PRIVATE, and a missing key reads as false.
     */
    private static boolean storedAgreement() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PrivacyPolicy", 0)
                .getBoolean("preference_privacy_agree", false);
    }
}
