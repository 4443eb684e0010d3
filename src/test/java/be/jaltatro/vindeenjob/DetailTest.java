/*
 * End-to-end tests of the vacancy detail screen against the stub services: opening a hit from the
 * result list, rendering it in the WebView once the page has loaded, paging with prev and next,
 * toggling a favorite and seeing it on the favorites screen, removing a favorite the service no
 * longer has, handing contact links to other apps, and showing data that arrives while a screen is
 * paused. The expected names, ids and row texts come from the stub server's vacancy data.
 * Robolectric never loads the local HTML page, so finishPageLoad calls the WebViewClient's
 * onPageFinished by hand, after which the screen loads its render script.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.jaltatro.vindeenjob.model.Job;
import be.jaltatro.vindeenjob.ui.SearchDetailActivity;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class DetailTest extends AppTestCase {

    @Test
    public void resultClickRendersTheVacancyOnceThePageLoadedAndPrevNextPageThroughTheResults() throws Exception {
        // Position 1 is opened, so the pager starts on the second page rather than the first.
        SearchDetailActivity detail = openDetail(search(launch(), "kok", ""), 1);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.result_pager);
        assertEquals(1, pager.getCurrentItem());
        WebView web = (WebView) page(detail, 1).findViewById(R.id.webview);
        // Before the page has finished loading, only the hide call has been made and no job data
        // has been pushed.
        assertEquals("javascript:hideDetail()", shadowOf(web).getLastLoadedUrl());

        String rendered = finishPageLoad(web);
        // After the load, the last URL is a renderJob call carrying the vacancy JSON from the
        // stub.
        assertTrue(rendered, rendered.startsWith("javascript:renderJob({"));
        assertTrue(rendered, rendered.contains("\"naam_vestiging\":\"Hotel Aan de Schelde\""));
        assertTrue(rendered, rendered.contains("\"vdabVacatureId\":5012307"));

        shadowOf(detail).clickMenuItem(R.id.action_next);
        assertEquals(2, pager.getCurrentItem());
        // The kok search gives three hits, so page 2 is the last one and a further next leaves the
        // pager where it is.
        shadowOf(detail).clickMenuItem(R.id.action_next);
        assertEquals(2, pager.getCurrentItem());
        shadowOf(detail).clickMenuItem(R.id.action_prev);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void starTogglesTheFavoriteThatTheHomeScreenLists() throws Exception {
        SearchHomeActivity home = launch();
        // With place gent, the first hit is the Brasserie De Graslei vacancy that the favorite row
        // below names.
        SearchDetailActivity detail = openDetail(search(home, "kok", "gent"), 0);
        View page = page(detail, 0);
        finishPageLoad((WebView) page.findViewById(R.id.webview));
        ImageView star = (ImageView) page.findViewById(R.id.favorite);
        // A gray star marks a job that isn't a favorite yet.
        assertEquals(R.drawable.ico_star_big_gray, shadowOf(star.getDrawable()).getCreatedFromResId());

        // One click stores the job as a favorite, and the favorites screen then lists it as a
        // single row.
        star.performClick();
        assertEquals(R.drawable.ico_star_big, shadowOf(star.getDrawable()).getCreatedFromResId());
        assertEquals(Arrays.asList("Kok | Brasserie De Graslei, Gent | Horeca - Voltijds"), rows(SearchTest.resultList(openFavorites(home))));

        // A second click removes it, and the favorites list falls back to its empty view with the
        // favorites_empty text.
        star.performClick();
        assertEquals(R.drawable.ico_star_big_gray, shadowOf(star.getDrawable()).getCreatedFromResId());
        ListView favorites = SearchTest.resultList(openFavorites(home));
        assertEquals(Collections.emptyList(), rows(favorites));
        assertEquals(app.getString(R.string.favorites_empty), ((TextView) favorites.getEmptyView()).getText());
    }

    @Test
    public void favoriteThatTheServiceNoLongerHasCanBeRemovedFromItsErrorState() throws Exception {
        // Stored straight into favorites without a search; the stub has no vacancy for this id.
        Job gone = new Job();
        gone.setId(4000000);
        gone.setFunction("Vertrokken");
        FavoriteService.getInstance().addFavorite(app, gone);
        SearchHomeActivity home = launch();
        SearchResultActivity favorites = openFavorites(home);

        // The vacancy request fails, so the page shows its error view instead of the WebView and a
        // dialog asks whether to remove the favorite.
        View page = page(openDetail(favorites, 0), 0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.webview).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.favorite_not_available), shadowOf(dialog).getMessage());

        // Confirming deletes the favorite from storage and also from the favorites list that is
        // still open.
        clickYes(dialog);
        assertEquals(Collections.emptyList(), FavoriteService.getInstance().getAll(app));
        assertEquals(Collections.emptyList(), rows(SearchTest.resultList(favorites)));
    }

    @Test
    public void contactLinksOpenTheDialerAnEmailChooserAndTheBrowser() throws Exception {
        SearchDetailActivity detail = openDetail(search(launch(), "kok", "gent"), 0);
        WebView web = (WebView) page(detail, 0).findViewById(R.id.webview);
        finishPageLoad(web);
        WebViewClient client = shadowOf(web).getWebViewClient();

        // Returning true keeps the WebView from loading the tel link itself; a dial intent with
        // the same number starts instead.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:092234567"));
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:092234567", dial.getDataString());

        // A mailto link starts a chooser that wraps a mail intent with the address and a subject
        // built from the job's function.
        client.shouldOverrideUrlLoading(web, "mailto:jobs@degraslei.example");
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("jobs@degraslei.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Vacature: Kok", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Other links open in the browser through a plain view intent.
        client.shouldOverrideUrlLoading(web, "https://www.degraslei.example");
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.degraslei.example", browser.getDataString());

        // checkActivities(true) makes starting an activity with no handler fail, so the tel link
        // now ends in a toast while still returning true.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:092234567"));
        assertEquals("There is no phone app installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsAndVacancyThatArriveWhileTheScreensArePausedShowOnResume() throws Exception {
        SearchHomeActivity home = launch();
        ((EditText) home.findViewById(R.id.whatText)).setText("kok");
        home.findViewById(R.id.searchButton).performClick();
        // The result screen is paused before its search task runs, so the results arrive while the
        // screen can't show them.
        ActivityController<SearchResultActivity> result = Robolectric.buildActivity(SearchResultActivity.class, shadowOf(home).getNextStartedActivity()).setup().pause();
        runStartedTasks();
        // Resuming has to show the three hits that came in during the pause.
        ListView list = SearchTest.resultList(result.resume().get());
        assertEquals(3, rows(list).size());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The detail screen is paused in the same way before its vacancy task runs.
        ActivityController<SearchDetailActivity> detail = Robolectric.buildActivity(SearchDetailActivity.class, shadowOf(result.get()).getNextStartedActivity()).setup().pause();
        runStartedTasks();
        View page = page(detail.resume().get(), 0);
        // The hidden loader after resume shows that the vacancy delivered during the pause was
        // applied.
        assertEquals(View.GONE, page.findViewById(R.id.loader).getVisibility());
        assertTrue(finishPageLoad((WebView) page.findViewById(R.id.webview)).startsWith("javascript:renderJob({"));
    }

    private SearchDetailActivity openDetail(SearchResultActivity result, int position) throws Exception {
        ListView list = SearchTest.resultList(result);
        // A tap is simulated with a freshly built row view; position is passed both as position
        // and as id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // The detail screen is built from the intent the click started, and its vacancy task is
        // run before returning.
        SearchDetailActivity detail = Robolectric.buildActivity(SearchDetailActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        runStartedTasks();
        return detail;
    }

    private static View page(SearchDetailActivity detail, int position) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.result_pager);
        // Asks the pager's adapter for the fragment at that position and returns its view, which
        // is null when the fragment has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    private static String finishPageLoad(WebView web) {
        // Reports the local detail page as loaded, which is when the screen pushes the vacancy;
        // the last loaded URL is then that script call.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/vacaturedetail.html");
        return shadowOf(web).getLastLoadedUrl();
    }
}
