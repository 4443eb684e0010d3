/*
 * Creates the search-query singleton at app start, loading stored queries once.
 */
package be.jaltatro.vindeenjob;

public class Application extends android.app.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		SearchQueryService.getInstance(this);
	}
}
