/*
 * Search tests run against the local stub HTTP server held in stub. They cover the result rows,
 * recording of the query in history, paging with load more, and history staying free of
 * duplicates. They also cover the error path when the server is down or returns a body that cannot
 * be read. resultList is shared with the other tests.
 */
package be.jaltatro.vindeenjob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.ListFragment;
import android.widget.ListView;

import be.jaltatro.vindeenjob.model.SearchQuery;
import be.jaltatro.vindeenjob.ui.SearchHomeActivity;
import be.jaltatro.vindeenjob.ui.SearchResultActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class SearchTest extends AppTestCase {

    @Test
    public void searchFromHomeListsTheMatchesAndKeepsTheQueryInHistory() throws Exception {
        SearchResultActivity result = search(launch(), "kok", "gent");

        assertEquals(Arrays.asList("Kok | Brasserie De Graslei, Gent | Horeca - Voltijds"), rows(resultList(result)));
        List<SearchQuery> history = SearchQueryService.getInstance(app).getHistory();
        // The newest query is the last entry of the history.
        assertEquals("kok", history.get(history.size() - 1).getKeyword());
        assertEquals("gent", history.get(history.size() - 1).getLocation());
    }

    @Test
    public void loadMoreAppendsTheNextPageUntilAllAreLoaded() throws Exception {
        SearchResultActivity result = search(launch(), "", "");
        ListView list = resultList(result);
        // An empty query fills a first page of 20 rows plus the load-more footer.
        assertEquals(20, rows(list).size());
        assertEquals(1, list.getFooterViewsCount());

        loadMore(list);

        List<String> rows = rows(list);
        // Loading more adds the last 10 matches for 30 in all, and the footer goes once nothing is
        // left.
        assertEquals(30, rows.size());
        assertEquals("Poetshulp | Dienstenchequebedrijf Netjes, Destelbergen | Schoonmaak - Deeltijds", rows.get(29));
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void loadMoreKeepsTheSearchInHistoryOnceSoClearingLeavesNoRow() throws Exception {
        loadMore(resultList(search(launch(), "", "")));
        // Loading another page must not store the query a second time.
        assertEquals(1, SearchQueryService.getInstance(app).getHistory().size());

        SearchQueryService.getInstance(app).clearQueries(app, false);
        // The call with false empties the history, and reloading the singleton shows that the
        // clearing was written to storage.
        setStatic(SearchQueryService.class, "searchQueryService", null);
        assertEquals(Collections.emptyList(), SearchQueryService.getInstance(app).getHistory());
    }

    @Test
    public void searchFailureShowsTheErrorAndClosesThePhoneScreen() throws Exception {
        SearchHomeActivity home = launch();
        // The port is kept so that a replacement server, and later the real stub again, can bind
        // where the app expects to connect.
        int port = stub.getPort();
        stub.stop();
        try {
            SearchResultActivity unreachable = search(home, "kok", "");
            assertEquals(app.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
            // On a phone a failed search toasts and closes the result screen.
            assertTrue(unreachable.isFinishing());

            HttpServer garbage = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            garbage.createContext("/", exchange -> {
                // Answers every path with status 200 and a 7-byte body that matches the declared
                // length, so the request succeeds but the body cannot be parsed.
                exchange.sendResponseHeaders(200, 7);
                exchange.getResponseBody().write("<html>!".getBytes());
                exchange.close();
            });
            garbage.start();
            // Both failures toast the same text, so without this reset the next check would pass
            // on the old toast.
            ShadowToast.reset();
            SearchResultActivity unreadable = search(home, "kok", "");
            garbage.stop(0);
            assertEquals(app.getString(R.string.search_error), ShadowToast.getTextOfLatestToast());
            assertTrue(unreadable.isFinishing());
        } finally {
            // Runs in finally so the stub is back on the same port with its data file even when an
            // assertion fails.
            stub = StubServer.start(port, "stubs/stubserver/vacancies.tsv");
        }
    }

    static ListView resultList(SearchResultActivity result) {
        return ((ListFragment) result.getSupportFragmentManager().findFragmentById(R.id.fragment_search_result)).getListView();
    }
}
