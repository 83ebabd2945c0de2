/*
 * Checks the Facebook calls by matching what the host prints: a two-step login asking read then
 * publish permissions, then score posting, friend lists, game requests and sharing. Each test
 * starts logged out, and logIn walks both login steps as user 1234.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;

import com.facebook.login.LoginManager;

import org.junit.Before;
import org.junit.Test;

/** Facebook login, score, friends, invite and share. */
public class FacebookTest extends HostTest {

    static {
        // Set once when the class loads, ahead of every test in it.
        System.setProperty("facebook.graph", "example-graph");
    }

    @Before
    public void loggedOut() {
        // Logging out before each test keeps one test's session out of the next.
        LoginManager.getInstance().logOut();
    }

    void logIn() throws Exception {
        // The first result answers the read-permission screen as user 1234, the second the publish
        // screen.
        run("loginFacebook", "!result -1 user_id=1234", "!result -1");
    }

    @Test
    public void loginAsksReadThenPublishPermissionsAndAnswersEachEnding() throws Exception {
        // Login first asks read permissions under request code 64206, with publish false.
        assertPrints(run("checkForLoggedIn", "loginFacebook"), "= false", "screen: com.facebook.LOGIN",
                "permissions=[public_profile, user_friends] publish=false for result 64206");
        assertPrints(run("!result -1 user_id=1234"), "permissions=[publish_actions] publish=true");
        assertPrints(run("!result -1", "checkForLoggedIn", "checkForDeclined"), "JavaTocpp.onFacebookLoginSuccessfull()", "= true", "= false");
        assertPrints(run("logOut", "checkForLoggedIn"), "= false");

        // Result 0 cancels and an error fails; declining permissions on either screen makes
        // checkForDeclined true.
        assertPrints(run("loginFacebook", "!result 0"), "JavaTocpp.onFacebookLoginCancel()");
        assertPrints(run("loginFacebook", "!result -1 error=denied"), "JavaTocpp.onFacebookLoginFailed()");
        assertPrints(run("loginFacebook", "!result -1 user_id=1234 declined=public_profile,user_friends",
                "!result -1 declined=publish_actions", "checkForDeclined"), "= true");
    }

    @Test
    public void scoreIsPosted() throws Exception {
        logIn();
        // The score is posted to the logged-in user's id, here 1234.
        assertPrints(run("updateScore 1200"), "Facebook POST /1234/scores Bundle[{score=1200}]");
    }

    @Test
    public void friendsAreCountedAndListedWithScores() throws Exception {
        logIn();
        // Game friends come with scores, 450 and 0; invitable friends come without one.
        assertPrints(run("getTotalFreindCount", "getGameFriendsList 2", "getInvitableFriendsList 2"), "JavaTocpp.onTotalCountRecieved(17)",
                "JavaTocpp.readGameFreindList(201, Ann, https://example.com/ann.png, 450)",
                "JavaTocpp.readGameFreindList(202, Bob, https://example.com/bob.png, 0)", "JavaTocpp.onReadGameFreindListCompleted(true)",
                "JavaTocpp.readInvitableFreindList(AVk1, Cid, https://example.com/cid.png)",
                "JavaTocpp.readInvitableFreindList(AVk2, Dee, https://example.com/dee.png)", "JavaTocpp.onReadInvitableFreindListCompleted(true)");
    }

    @Test
    public void failedFriendRequestsCountNothingAndListsEndIncomplete() throws Exception {
        // User 999 logs in but its friend requests fail: no count is reported and both lists end
        // with false.
        run("loginFacebook", "!result -1 user_id=999", "!result -1");
        String printed = run("getTotalFreindCount", "getGameFriendsList 2", "getInvitableFriendsList 2");
        assertPrints(printed, "JavaTocpp.onReadGameFreindListCompleted(false)", "JavaTocpp.onReadInvitableFreindListCompleted(false)");
        assertFalse(printed.contains("onTotalCountRecieved"));
    }

    @Test
    public void inviteSendsTheRequestToTheCollectedUsersThenForgetsThem() throws Exception {
        assertPrints(run("collectUserID AVk1", "collectUserID AVk2", "inviteFriends"),
                "screen: com.facebook.GAME_REQUEST message=Dead Count recipients=[AVk1, AVk2] for result 64210");
        // Once the request returns, a second invite has no recipients, so collected ids are
        // cleared after sending.
        assertPrints(run("!result -1 request_id=99", "inviteFriends"), "recipients=[]");
    }

    @Test
    public void messageAndPhotoOpenTheShareScreen() throws Exception {
        // Both share request code 64207; the message goes with the game title and a store link,
        // the photo as a 48x48 image.
        assertPrints(run("shareMessage \"Beat me\"", "sharePhoto src/main/res/drawable/icon.png"),
                "screen: com.facebook.SHARE description=Beat me title=Dead Count url=https://play.google.com/", "for result 64207",
                "screen: com.facebook.SHARE photos=[48x48 image] for result 64207");
    }
}
