/*
 * Robolectric tests of location search, run from MainActivity's nearby list through SearchActivity
 * and back. searchFromTheList submits a query in the main action bar, captures the intent
 * MainActivity starts, and builds SearchActivity from it into the shared `search` controller. The
 * tests then read results from the activity's adapter, suggestions from the search field's
 * drop-down cursor, and the history straight from SearchSuggestionProvider. backToMain hands the
 * intent SearchActivity started back to the main controller, and closeSearch tears down any search
 * activity still alive after each test. ShadowSearchableInfo serves the searchable config that the
 * suggestion queries are built from.
 */
package com.jallevex.consumer.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;

/** Search locations by name, suggestions while typing, clearing the search history. */
@Config(shadows = {ShadowPackageMonitor.class, SearchTest.ShadowSearchableInfo.class})
public class SearchTest extends AppHarness {

    /** Robolectric's SearchManager knows no searchable configs: read SearchActivity's, as Android does. */
    @Implements(SearchManager.class)
    public static class ShadowSearchableInfo extends ShadowSearchManager {
        /**
         * Every component name gets the same config, parsed from R.xml.location_searchable through
         * SearchableInfo's hidden static getActivityMetaData, reached by reflection.
         */
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName name) {
            // The application context supplies the resources that the XML parser reads from.
            Context c = JalleVexApplication.getContext();
            return ReflectionHelpers.callStaticMethod(SearchableInfo.class, "getActivityMetaData",
                    ClassParameter.from(Context.class, c),
                    ClassParameter.from(XmlPullParser.class, c.getResources().getXml(R.xml.location_searchable)),
                    ClassParameter.from(ComponentName.class, name));
        }
    }

    // Set only by searchFromTheList, so it stays null in a test that never opens the search
    // screen.
    ActivityController<SearchActivity> search;

    // The isDestroyed check skips activities that a test already destroyed itself, as backToMain
    // and clearingTheSearchHistoryInSettings do.
    @After public void closeSearch() {
        if (search != null && !search.get().isDestroyed()) search.pause().stop().destroy();
    }

    /** Nearby list shown, then the action bar's search icon tapped and the text submitted: SearchActivity opens. */
    SearchActivity searchFromTheList(String text) {
        nearbyList();
        android.widget.SearchView bar = activity.searchView;
        // The platform SearchView's button id is looked up by name in the system resources;
        // clicking it expands the collapsed action view before the query is set.
        bar.findViewById(Resources.getSystem().getIdentifier("search_button", "id", "android")).performClick();
        // Passing true submits the query rather than only typing it, which is what makes
        // MainActivity start the search screen.
        bar.setQuery(text, true);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        // MainActivity is paused and stopped as if the new screen covered it; backToMain later
        // restarts it with restart().
        controller.pause().stop();
        // Built from the captured intent, so SearchActivity receives the submitted query exactly
        // as MainActivity sent it.
        search = Robolectric.buildActivity(SearchActivity.class, started).setup();
        return search.get();
    }

    // The adapter's location descriptions, in the order the list shows them.
    static List<String> results(SearchActivity s) {
        List<String> out = new ArrayList<>();
        for (JalleVexLocation l : s.adapter.locations) out.add(l.description);
        return out;
    }

    // Depth-first walk of the view tree that returns the first androidx SearchView found, or null
    // when there is none; SearchActivity's field is this androidx type, unlike the platform
    // SearchView in MainActivity's bar.
    static SearchView field(View v) {
        if (v instanceof SearchView) return (SearchView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SearchView f = field(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** The suggestion rows' first lines the search field's drop-down got for the typed text. */
    List<String> suggestions(SearchView field, String typed) {
        // false types without submitting, so the field asks for suggestions instead of starting a
        // new search.
        field.setQuery(typed, false);
        List<String> rows = new ArrayList<>();
        waitFor("suggestions for " + typed, () -> {
            Cursor c = field.getSuggestionsAdapter().getCursor();
            // A missing or closed cursor means the adapter has no current answer yet, so the check
            // fails and runs again.
            if (c == null || c.isClosed()) return false;
            // Cleared on every run so that a repeated check does not append the same rows twice.
            rows.clear();
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) rows.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            // An empty text may legitimately produce no rows, so only a non-empty text waits for
            // at least one row.
            return c.getCount() > 0 || typed.isEmpty();
        });
        return rows;
    }

    /** The provider's answer to an empty text, as the search UI asks it. */
    List<String> history() {
        List<String> rows = new ArrayList<>();
        // The selection " ?" with an empty argument is the shape of an empty-text suggestion
        // query; try-with-resources closes the cursor after reading.
        try (Cursor c = context().getContentResolver().query(Uri.parse("content://" + SearchSuggestionProvider.AUTHORITY + "/search_suggest_query"),
                null, " ?", new String[] {""}, null)) {
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) rows.add(c.getString(c.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
        return rows;
    }

    /** Back in MainActivity (singleTop) with the intent SearchActivity started. */
    void backToMain(SearchActivity s) {
        // Precondition: SearchActivity has already finished, having started the intent meant for
        // MainActivity.
        assertTrue(s.isFinishing());
        Intent next = shadowOf(s).getNextStartedActivity();
        search.pause().stop().destroy();
        // newIntent delivers that intent to the existing MainActivity instead of building a new
        // one, and idle() then lets it act on the intent.
        controller.restart().newIntent(next).resume();
        idle();
    }

    @Test public void searchByNameOpensTheLocation() throws Exception {
        SearchActivity s = searchFromTheList("acme");
        // "acme" matches two of the seeded locations.
        waitFor("two Acme results", () -> s.adapter.getItemCount() == 2);
        assertEquals("[Acme Licensing Centre Street, Acme Licensing Fifth Avenue]", results(s).toString());
        assertEquals("2", ((android.widget.TextView) s.findViewById(R.id.search_number_of_results)).getText().toString());

        // A second search typed into the search screen's field: the bank is on the other server.
        field(s.getWindow().getDecorView()).setQuery("bridge bank", false);
        waitFor("the bank", () -> results(s).toString().equals("[Bridge Bank Brooklyn Heights]"));

        RecyclerView list = s.findViewById(R.id.search_locations_recycler_view);
        // A RecyclerView creates no child rows until it has been measured and laid out, so it gets
        // an exact 720 x 1000 size first; the bank is then the only row, at child 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1000);
        list.getChildAt(0).performClick();
        backToMain(s);
        waitFor("the bank's queues", () -> shows(QueueListTabsFragment.class) && showsText("Tellers"));
    }

    @Test public void suggestionsComeFromTheHistoryAndTheCachedLocations() {
        SearchActivity s = searchFromTheList("acme");
        waitFor("two Acme results", () -> s.adapter.getItemCount() == 2);
        SearchView field = field(s.getWindow().getDecorView());
        // The suggestions include "acme" only once the submitted search has been saved to the
        // history.
        waitFor("the saved query", () -> suggestions(field, "ac").contains("acme"));
        List<String> ac = suggestions(field, "ac");
        assertEquals("acme", ac.get(0)); // recent queries first, then the cached locations
        // The rows after the first are sorted through a TreeSet, so the test does not depend on
        // the order of the cached locations.
        assertEquals("[Acme Licensing Centre Street, Acme Licensing Fifth Avenue]", new TreeSet<>(ac.subList(1, ac.size())).toString());
        // An empty text (what the search UI sends before anything is typed) matches no location: history only.
        assertEquals("[acme]", history().toString());
        List<String> seaport = suggestions(field, "seaport");
        assertEquals("[Harbor Clinic Seaport]", seaport.toString());

        // Picking the location row jumps straight to the location.
        SearchView.SearchAutoComplete text = field.findViewById(androidx.appcompat.R.id.search_src_text);
        // The listener is called directly with position 0, which is the single "Harbor Clinic
        // Seaport" row that "seaport" returned.
        text.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent picked = shadowOf(s).getNextStartedActivity();
        assertEquals("251", picked.getData().getLastPathSegment());
        // The picked intent goes back to SearchActivity, which must then finish and hand
        // MainActivity the intent that backToMain checks.
        search.newIntent(picked);
        backToMain(s);
        waitFor("the clinic's queues", () -> shows(QueueListTabsFragment.class) && showsText("Walk-in"));
    }

    @Test public void clearingTheSearchHistoryInSettings() {
        SearchActivity s = searchFromTheList("acme");
        // Waiting here ensures the query is stored before the test checks that clearing removes
        // it.
        waitFor("the saved query", () -> history().contains("acme"));
        s.onBackPressed();
        search.pause().stop().destroy();
        // Resumes MainActivity without a new intent, so the nearby list stays where the test left
        // it.
        controller.restart().resume();
        tapDrawerRow(4);
        assertTrue(shows(SettingsFragment.class));
        activity.findViewById(R.id.settings_clear_search_history_layout).performClick();
        // The provider is queried again on each run until the clear has reached it; the
        // confirmation dialog is then checked.
        waitFor("the history emptied", () -> history().isEmpty());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(string(R.string.settings_cleared_search_history),
                ((android.widget.TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
