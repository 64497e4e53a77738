/*
 * Tests comments across the detail page and the comment list. The detail page's preview is read
 * from row 3 of its list. The full list is searched by comment text, and positions are looked up
 * again after each change. Comments are written on AddCommentActivity, and a send counts only once
 * the rules prompt is confirmed. A long press opens a menu whose first entry shows whose comment
 * it is. The tests sign in more than once, so a comment written by one user can be acted on by
 * another.
 */
package com.dh.hhreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dh.hhreader.JobTestBase;
import com.dh.hhreader.bean.ReviewBean;
import com.dh.hhreader.data.ApiClient;
import com.dh.hhreader.login.UserSession;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import xyz.tongxiao.txxs.R;

/** J17 comments: list, write (rules prompt), delete one's own, report another's; likes from the detail. */
public class CommentJobTest extends JobTestBase {

    /** Registers a new user through the server and signs in on the password screen. */
    private void signIn() {
        // Logging out first lets a second call switch to a fresh user, so comments written before
        // become another user's.
        UserSession.getInstance().logout();
        logIn(register(uniquePhone()));
    }

    private BookDetailActivity openDetail(long id) {
        BookDetailActivity detail = start(BookDetailActivity.class,
                new Intent(app, BookDetailActivity.class).putExtra("id", id));
        RecyclerView rv = detail.findViewById(R.id.recyclerView);
        // The detail list fills asynchronously, and row 3, which the other helpers read, exists
        // only once the adapter has items.
        waitFor("book detail", () -> rv.getAdapter().getItemCount() > 0);
        return detail;
    }

    /** The comment texts the detail's preview shows. */
    private static List<String> preview(BookDetailActivity detail) {
        // Only the inner list's laid-out children are read, so the result is what the preview
        // actually shows, in its order.
        RecyclerView inner = BookDetailJobTest.row(detail, 3).findViewById(R.id.recyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < inner.getChildCount(); i++) {
            texts.add(((TextView) inner.getChildAt(i).findViewById(R.id.tv_comment_content)).getText().toString());
        }
        return texts;
    }

    /** The list position of the comment with this text, or -1. */
    private static int position(ListView list, String content) {
        // Header rows are skipped because every item past them is cast to ReviewBean.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            if (content.equals(((ReviewBean) list.getAdapter().getItem(i)).getContent())) {
                return i;
            }
        }
        return -1;
    }

    /** Types the text, sends it and confirms the rules prompt. */
    private void write(AddCommentActivity add, String content) {
        ((EditText) add.findViewById(R.id.et_feedback)).setText(content);
        click(add, R.id.tv_header_right);
        // Sending first shows the rules prompt, and nothing is sent until its positive button is
        // pressed; the screen finishing marks the send as done.
        MaterialDialog rules = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(rules.getContentView().getText().toString().startsWith("禁止发布以下内容"));
        rules.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("comment sent", add::isFinishing);
    }

    /** Long-presses a comment and taps the given entry of the menu that opens; returns the menu's entries. */
    private static String longPress(ListView list, int pos, int entry) {
        // The listener is called directly with a null view and the position passed as both
        // position and id. Idling the main looper lets the menu dialog appear before it is read.
        list.getOnItemLongClickListener().onItemLongClick(list, null, pos, pos);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // The first entry is read before the tap so that callers can tell which menu opened: 删除 on
        // one's own comment, 举报 on another's.
        String first = ((TextView) menu.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        menu.getChildAt(entry).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return first;
    }

    @Test
    public void commentsAreWrittenShownDeletedAndReported() {
        signIn();
        BookDetailActivity detail = openDetail(211);
        BookDetailJobTest.row(detail, 3).findViewById(R.id.tv_to_comment).performClick();
        write(follow(detail, AddCommentActivity.class), "单车那段写得真好");
        waitFor("shown on the detail", () -> preview(detail).contains("单车那段写得真好"));

        // The second sign-in switches to a new user, so the comment written above now belongs to
        // someone else.
        signIn();
        BookDetailJobTest.row(detail, 3).findViewById(R.id.tv_more_comment).performClick();
        CommentActivity comments = follow(detail, CommentActivity.class);
        ListView list = comments.findViewById(R.id.listView);
        waitFor("comments", () -> position(list, "单车那段写得真好") > 0);

        comments.findViewById(R.id.tv_to_comment).performClick();
        AddCommentActivity add = follow(comments, AddCommentActivity.class);
        write(add, "结局意难平");
        // The add screen's result is handed to the comment list by hand, with the code the add
        // screen set.
        shadowOf(comments).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        waitFor("shown in the list", () -> position(list, "结局意难平") > 0);
        // The detail screen, still open behind the list, shows the new comment as well.
        assertTrue(preview(detail).contains("结局意难平"));

        // Own comment: delete after confirming.
        assertEquals("删除", longPress(list, position(list, "结局意难平"), 0));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("deleted", () -> position(list, "结局意难平") < 0);
        assertFalse(preview(detail).contains("结局意难平"));

        // Another's comment: report with a reason.
        assertEquals("举报", longPress(list, position(list, "单车那段写得真好"), 0));
        // Reporting opens a second dialog of reasons. Idling lets its rows bind before the count
        // of 6 is checked and the third reason is tapped.
        RecyclerView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(6, reasons.getAdapter().getItemCount());
        reasons.getChildAt(2).performClick();
        assertEquals("举报成功，后台会尽快处理", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsNotSentAndLongOneIsCutToTheLimit() {
        signIn();
        Intent intent = new Intent(app, AddCommentActivity.class).putExtra("bookId", 212);
        AddCommentActivity add = start(AddCommentActivity.class, intent);
        ((EditText) add.findViewById(R.id.et_feedback)).setText("   ");
        click(add, R.id.tv_header_right);
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof MaterialDialog);

        // Builds 320 characters: 长评, then the digit of the current length mod 10. For example, at
        // length 2 it appends '2', then '3', and so on.
        StringBuilder text = new StringBuilder("长评");
        while (text.length() < 320) {
            text.append(text.length() % 10);
        }
        ((EditText) add.findViewById(R.id.et_feedback)).setText(text);
        // The field caps input at 300 characters, and the counter shows the capped length over the
        // limit.
        assertEquals(300, text(add, R.id.et_feedback).length());
        assertEquals("300/300", text(add, R.id.tv_letter_count));
        write(add, text(add, R.id.et_feedback));

        CommentActivity comments = start(CommentActivity.class, new Intent(app, CommentActivity.class).putExtra("bookId", 212));
        ListView list = comments.findViewById(R.id.listView);
        // The first 300 characters of the built text are what the server must now hold.
        String sent = text.substring(0, 300);
        waitFor("the cut comment on the server", () -> position(list, sent) > 0);
    }

    @Test
    public void detailPreviewLikesToggleAndADeletionElsewhereLeavesTheNextThree() {
        signIn();
        // Four comments are posted through ApiClient in the order 1 to 4, so 4 is the newest.
        for (int i = 1; i <= 4; i++) {
            String content = "账本设定" + i;
            call(cb -> ApiClient.makeComment(204, content, -1, cb));
        }
        BookDetailActivity detail = openDetail(204);
        // The preview shows the three newest, newest first.
        assertEquals(Arrays.asList("账本设定4", "账本设定3", "账本设定2"), preview(detail));
        RecyclerView inner = BookDetailJobTest.row(detail, 3).findViewById(R.id.recyclerView);
        // The like icon and the like count both toggle the same like: like, unlike, then like
        // again, each confirmed by its toast.
        inner.getChildAt(0).findViewById(R.id.iv_comment_like).performClick();
        waitFor("liked", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        inner.getChildAt(0).findViewById(R.id.tv_like_count).performClick();
        waitFor("unliked", () -> "取消点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        inner.getChildAt(0).findViewById(R.id.iv_comment_like).performClick();
        waitFor("liked again", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A newly opened detail reads a count of 1, so the like is held on the server after the
        // toggles.
        assertEquals("1", ((TextView) BookDetailJobTest.row(openDetail(204), 3).findViewById(R.id.tv_like_count)).getText());

        BookDetailJobTest.row(detail, 3).findViewById(R.id.tv_more_comment).performClick();
        CommentActivity comments = follow(detail, CommentActivity.class);
        ListView list = comments.findViewById(R.id.listView);
        waitFor("comments", () -> position(list, "账本设定4") > 0);
        longPress(list, position(list, "账本设定4"), 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor("deleted", () -> position(list, "账本设定4") < 0);
        // Deleting the newest comment from the full list moves the next three into the still-open
        // preview.
        assertEquals(Arrays.asList("账本设定3", "账本设定2", "账本设定1"), preview(detail));

        // Once signed out, tapping like starts LoginActivity instead of liking.
        UserSession.getInstance().logout();
        inner.getChildAt(0).findViewById(R.id.iv_comment_like).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }
}
