/*
 * Runs sign-in twice: a cancelled result (code 0) shows the error and closes the leaderboard with
 * false; an accepted one (-1) opens the leaderboard, and a submitted 900 shows in its extras when
 * reopened.
 */
package org.cocos2dx.cpp;

import org.junit.Test;

/** Play Games sign-in, leaderboard screen and scores. */
public class LeaderboardTest extends HostTest {

    @Test
    public void cancelledSignInShowsTheErrorThenSignInOpensTheLeaderboardWithScores() throws Exception {
        // Sign-in is a screen for result 10002, which the next !result answers.
        assertPrints(run("connectLeaderboard", "showLeaderboard"), "screen: com.google.android.gms.SIGN_IN", "for result 10002");
        assertPrints(run("!result 0"), "JavaTocpp.onLeaderBoardClosed(false)",
                "dialog shown: There was an issue with sign in. Please try again later.");

        assertPrints(run("showLeaderboard"), "screen: com.google.android.gms.SIGN_IN");
        assertPrints(run("!result -1"), "screen: com.google.android.gms.games.VIEW_LEADERBOARD", "for result 10000");
        assertPrints(run("updateLeaderboard 900", "!result 0"), "JavaTocpp.onLeaderBoardClosed(true)");
        assertPrints(run("showLeaderboard"), "screen: com.google.android.gms.games.VIEW_LEADERBOARD", "scores=[900]");
    }
}
