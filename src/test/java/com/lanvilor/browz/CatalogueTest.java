/*
 * Robolectric tests that drive the catalogue screens of HomeActivity (the treatments home, the
 * product tabs, the product and treatment details, and search) against the backend that
 * AppTestBase starts for each test. Each test reaches a screen through the drawer rows or by
 * committing a fragment itself. It then asserts on the views, on the copies cached in
 * SharedPreferences ("Treatments", "Products", "UpdateServices", "AboutMerchant"), and on intents
 * the activity started. Replies arrive on the main looper, so every check that follows a request
 * goes through waitUntil. Tests call backend.failWith and backend.setDate to make calls fail or to
 * move the backend's dates.
 */
package com.lanvilor.browz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lanvilor.browz.category.NewCategoryFragment;
import com.lanvilor.browz.category.NewProductDescriptionFragment;
import com.lanvilor.browz.category.NewProductFragment;
import com.lanvilor.browz.fragments.ProdDescription;
import com.lanvilor.browz.fragments.ProductListingFraagment;
import com.lanvilor.browz.fragments.ProductsFragment;
import com.lanvilor.browz.fragments.SearchFragment;
import com.lanvilor.browz.fragments.SearchResultFragment;
import com.lanvilor.browz.fragments.SubCategoryFragment;
import com.lanvilor.browz.fragments.TalkToUsFragment;
import com.lanvilor.browz.model.HelperModels.LocalSearchProduct;
import com.lanvilor.browz.model.ResponseModels.BrowzProductsData;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CatalogueTest extends AppTestBase {

    /**
     * Prefix of the image addresses the backend serves on the port AppTestBase opens; the product
     * image check compares only this prefix plus the file name, so anything the loader appends
     * after it is ignored.
     */
    private static final String MEDIA = "http://127.0.0.1:8089/media/";

    /**
     * startHome waits only for the cached treatments; waiting as well for the stored backend dates
     * means tests that compare cached copies with those dates begin with both present.
     */
    private void startHomeWithDates() {
        startHome();
        waitUntil(() -> prefs().getString("UpdateServices", null) != null);
    }

    /** The grid of a Products tab, once its page exists. */
    private GridView tabGrid(int tab) {
        Fragment page = ((FragmentStatePagerAdapter) ((ViewPager) view(R.id.viewpager)).getAdapter()).getItem(tab);
        // A pager page has no view until the pager has built it, so this returns null until then,
        // and callers test for null inside waitUntil before reading the grid.
        return page.getView() == null ? null : (GridView) page.getView().findViewById(R.id.browzProducts);
    }

    /**
     * Reads each grid item in position order as BrowzProductsData, so assertions compare ordered
     * name lists.
     */
    private static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            names.add(((BrowzProductsData) grid.getItemAtPosition(i)).getProductName());
        }
        return names;
    }

    /**
     * Goes through the adapter rather than the child views, so it works without a layout pass;
     * each item is a LocalSearchProduct wrapping the suggested entry.
     */
    private List<String> suggestions() {
        ListView list = (ListView) view(R.id.listViewSearch);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((LocalSearchProduct) list.getAdapter().getItem(i)).getSearchProduct().getName());
        }
        return names;
    }

    /** The text of the share sheet that SharingFragment opened; it has popped itself. */
    private String sharedText() {
        // getNextStartedActivity takes the intent off the started-activity queue; the share text
        // sits in the inner intent that the chooser carries as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT);
    }

    /**
     * Drawer row 2 is the products screen, which holds the search icon; the dates are awaited
     * first so search starts from a finished home.
     */
    private void openSearch() {
        startHomeWithDates();
        openRow(2);
        click(R.id.search_icon);
        assertTrue(screen() instanceof SearchFragment);
    }

    @Test
    public void treatmentsHomeDrawsFromCacheAndRefetchesOnceTheBackendDatesChanged() {
        // First start fills the cache and the stored dates that the rest of the test edits.
        startHomeWithDates();
        // The cached copy now differs from the backend's, and the backend's dates move on.
        prefs().edit().putString("Treatments", prefs().getString("Treatments", "").replace("Brow Shaping", "Cached Shaping")).commit();
        // Moves the backend's dates for the treatments and the merchant, so they differ from the
        // dates inside the cached copies.
        backend.setDate("treatments", "2018-05-01 10:00:00");
        backend.setDate("about", "2018-05-01 09:00:00");

        // Second start: drawn from the cache at once; the dates it compares with are the cached ones.
        startHome();
        assertTrue(screen() instanceof NewCategoryFragment);
        // Checked straight after the start, with no wait, so the title can only come from the
        // edited cache.
        assertEquals("CACHED SHAPING", text(R.id.first_title_text));
        assertEquals("BROWZ MENU", text(R.id.title_text));
        // The update call stores the new date, but this start compared against the older stored
        // dates, so the cached treatments stay drawn and keep their old date.
        waitUntil(() -> prefs().getString("UpdateServices", "").contains("2018-05-01 10:00:00"));
        assertEquals("CACHED SHAPING", text(R.id.first_title_text));
        assertFalse(prefs().getString("Treatments", "").contains("2018-05-01"));

        // Next start: the stored dates differ from the cached copies, so both are fetched again.
        startHome();
        // The next start finds the stored date newer than the cached copy's date, so it draws the
        // cache first and then replaces it with the refetched list; hence the wait.
        waitUntil(() -> text(R.id.first_title_text).equals("BROW SHAPING"));
        assertTrue(prefs().getString("Treatments", "").contains("2018-05-01 10:00:00"));
        // The merchant data is compared the same way and fetched again because its date also
        // moved.
        waitUntil(() -> prefs().getString("AboutMerchant", "").contains("2018-05-01 09:00:00"));
        assertEquals("BROW TINT", text(R.id.second_title_text));

        // With no dates stored (e.g. the update call failed), the cached copy is still drawn.
        prefs().edit().remove("UpdateServices").commit();
        startHome();
        // Still checked without waiting: with no stored dates the home draws the cached copy
        // rather than a blank screen.
        assertEquals("BROW SHAPING", text(R.id.first_title_text));
    }

    /** Taps a drawer row and runs the chosen screen's transaction, without running the main looper. */
    private void openRowAtOnce(int position) {
        MenuListFragment menu = (MenuListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        shadowOf(menu.getListView()).performItemClick(position);
        // Commits the fragment swap now, while the main looper still holds the pending replies, so
        // the screen can be left before they are handled.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void treatmentsHomeSurvivesHttpErrorsAndLeavingWhileLoading() {
        // First visit, every call fails: nothing is stored, the dialog goes, and a blank tile opens
        // an empty detail whose share does nothing.
        backend.failWith(500);
        // Built directly, because startHome would wait for cached treatments that failing calls
        // never store.
        activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The progress dialog must close even though every call failed.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(prefs().getString("AboutMerchant", null));
        click(R.id.section_one);
        assertTrue(screen() instanceof NewProductDescriptionFragment);
        click(R.id.share_button);
        // Sharing an empty treatment starts no activity, so the queue is empty.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Merchant cached, treatments not: the home is left before the failing replies arrive,
        // and the failed update call keeps the stored dates.
        backend.failWith(0);
        startHomeWithDates();
        String dates = prefs().getString("UpdateServices", null);
        // Treatments removed while the merchant stays cached, so opening row 1 must fetch them.
        prefs().edit().remove("Treatments").commit();
        backend.failWith(500);
        openRowAtOnce(1);
        // The fetch is in flight when the home is left through row 0.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        openRowAtOnce(0);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Pumps the looper for a further 300 ms so late failing replies are handled before the
        // stored dates are compared.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        // The failed update call left the previously stored dates untouched.
        assertEquals(dates, prefs().getString("UpdateServices", null));
    }

    @Test
    public void productListWithoutProductsTakesSearchText() {
        startHome();
        // An empty category list, so category 7 has no products to show.
        prefs().edit().putString("Categories", "[]").commit();
        Bundle args = new Bundle();
        args.putString("categoryId", "7");
        NewProductFragment products = new NewProductFragment();
        products.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, products).commit();
        idle();
        assertEquals(View.VISIBLE, view(R.id.not_available).getVisibility());
        ((SearchView) view(R.id.search_view)).setQuery("lash", true);
        idle();
        assertEquals(View.VISIBLE, view(R.id.not_available).getVisibility());
    }

    @Test
    public void treatmentTileShowsDetailWithSliderAndShares() {
        startHome();
        // The tile titles come from the fetched treatments, so the test waits until they are drawn
        // before tapping.
        waitUntil(() -> !text(R.id.first_title_text).isEmpty());
        click(R.id.section_one);
        assertTrue(screen() instanceof NewProductDescriptionFragment);
        assertEquals("BROW SHAPING", text(R.id.header_title));
        assertEquals("Starting from AED 250", text(R.id.description_text_title));
        assertEquals("Our stylists map your brows, then thread and trim them into shape.", text(R.id.description_text).trim());
        // This treatment has two slider images, so the indicator is shown; the second tile below
        // has one and hides it.
        assertEquals(2, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view(R.id.indicator_default).getVisibility());

        click(R.id.share_button);
        assertEquals("Brow Shaping\nhttps://browz.example/t/1", sharedText());
        // After sharing, the detail is shown again.
        assertTrue(screen() instanceof NewProductDescriptionFragment);

        // A treatment with one slider image hides the indicator.
        click(R.id.back_button);
        assertTrue(screen() instanceof NewCategoryFragment);
        click(R.id.section_two);
        assertEquals("BROW TINT", text(R.id.header_title));
        assertEquals(1, ((ViewPager) view(R.id.pager)).getAdapter().getCount());
        // The indicator is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, view(R.id.indicator_default).getVisibility());
    }

    @Test
    public void productsTabsOpenDetailWithContactAndShare() {
        startHomeWithDates();
        openRow(2);
        assertTrue(screen() instanceof ProductsFragment);
        TabLayout tabs = (TabLayout) view(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        // The first tab lists every product; the others are the categories in the backend's order.
        assertEquals(Arrays.asList("All Products", "Brow care", "Lash care", "Skin care"), titles);
        // The "All Products" page fills with all five products once its reply is handled.
        waitUntil(() -> tabGrid(0) != null && tabGrid(0).getCount() == 5);

        tabs.getTabAt(2).select();
        // The pager builds a tab's page only when it is needed, so the grid may still be null
        // right after selecting it.
        waitUntil(() -> tabGrid(2) != null && tabGrid(2).getCount() > 0);
        assertEquals(Arrays.asList("Lash Serum", "Lash Comb"), names(tabGrid(2)));
        // Item click with no view, position 0 and id 0; the grid's click listener opens the detail
        // of that item.
        tabGrid(2).performItemClick(null, 0, 0);
        idle();
        assertTrue(screen() instanceof ProdDescription);
        assertEquals("LASH SERUM", text(R.id.header_title));
        assertEquals("Product details · AED 140", text(R.id.description_text_title));
        assertEquals("Nourishing serum for longer lashes.", text(R.id.description_text).trim());
        // The product image is requested from the backend's media path for this product.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(R.id.descImage)).startsWith(MEDIA + "product3.png"));

        // This button opens the contact screen with the product's title and price as arguments.
        click(R.id.check_in_button);
        assertTrue(screen() instanceof TalkToUsFragment);
        assertEquals("Lash Serum", screen().getArguments().getString("title"));
        assertEquals("140", screen().getArguments().getString("price"));
        // On the contact screen this button returns to the product detail.
        click(R.id.ibMenu);
        assertTrue(screen() instanceof ProdDescription);

        click(R.id.share_button);
        assertEquals("Lash Serum\nhttps://browz.example/p/3", sharedText());
    }

    @Test
    public void productsPagesLeaveWithTheirScreen() {
        startHomeWithDates();
        openRow(2);
        waitUntil(() -> tabGrid(0) != null && tabGrid(0).getCount() == 5);
        openRow(1);
        // Leaving the products screen must also take its pager pages out of the fragment manager.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof ProductListingFraagment);
        }
    }

    @Test
    public void productsAndSearchShowHttpErrors() {
        startHomeWithDates();
        // Only calls made after the home has loaded fail here.
        backend.failWith(500);
        openRow(2);
        waitUntil(() -> tabGrid(0) != null && tabGrid(0).getVisibility() == View.GONE
                && tabGrid(1) != null && tabGrid(1).getVisibility() == View.GONE);
        // A failed tab hides its grid and shows the not-available notice from the same page
        // layout, with no alert dialog.
        assertEquals(View.VISIBLE, ((View) tabGrid(0).getParent()).findViewById(R.id.not_available).getVisibility());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        click(R.id.search_icon);
        EditText search = (EditText) view(R.id.searchView);
        // A failing suggestion fetch shows the not-found notice and hides the progress wheel.
        search.setText("l");
        waitUntil(() -> view(R.id.laytNotFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.progress_wheel).getVisibility());

        backend.failWith(0);
        // Clearing and retyping makes the search fetch its suggestions again, now answered
        // normally.
        search.setText("");
        search.setText("l");
        waitUntil(() -> view(R.id.listViewSearch).getVisibility() == View.VISIBLE && suggestions().size() > 0);
        // Only the result call that follows the tap fails.
        backend.failWith(500);
        shadowOf((ListView) view(R.id.listViewSearch)).performItemClick(1);
        idle();
        assertEquals("Something went wrong. Please try again.", takeDialogMessage());
        // The result screen stays open under the general error dialog.
        assertTrue(screen() instanceof SearchResultFragment);
    }

    @Test
    public void productListIsReusedOnRevisitAndRefetchedWhenItsDateChanged() {
        startHomeWithDates();
        openRow(2);
        waitUntil(() -> tabGrid(0) != null && tabGrid(0).getCount() == 5);
        // Edits a cached name so that a later draw can be traced to the cache.
        prefs().edit().putString("Products", prefs().getString("Products", "").replace("Lash Serum", "Cached Serum")).commit();

        // A revisit draws every tab from the cached list, the category tabs filtering it.
        openRow(1);
        // Leaving and returning redraws the tabs from the cached list, with no new fetch.
        openRow(2);
        assertEquals("Cached Serum", names(tabGrid(0)).get(2));
        ((TabLayout) view(R.id.tabs)).getTabAt(2).select();
        idle();
        // The category tab filters that cached list, so it carries the edited name too.
        assertEquals(Arrays.asList("Cached Serum", "Lash Comb"), names(tabGrid(2)));

        // Once a start has stored the backend's new products date, the list is fetched again.
        backend.setDate("products", "2018-05-02 11:30:00");
        startHome();
        // The new products date reaches the stored dates only through a new start.
        waitUntil(() -> prefs().getString("UpdateServices", "").contains("2018-05-02 11:30:00"));
        openRow(2);
        // Opening the products screen then refetches the list because its date differs from the
        // stored one.
        waitUntil(() -> prefs().getString("Products", "").contains("2018-05-02 11:30:00"));
        waitUntil(() -> tabGrid(0) != null && tabGrid(0).getCount() == 5);
        assertEquals("Lash Serum", names(tabGrid(0)).get(2));
    }

    @Test
    public void arabicCategorySuggestionListsThatCategory() {
        startHomeWithDates();
        // The language is changed after the home has loaded, so only the search runs in Arabic.
        prefs().edit().putString("language", "ar").commit();
        openRow(2);
        click(R.id.search_icon);
        ((EditText) view(R.id.searchView)).setText("ع");
        waitUntil(() -> ((ListView) view(R.id.listViewSearch)).getAdapter().getCount() > 0);
        // Builds the list's child views so that a row's category label can be read.
        shadowOf((ListView) view(R.id.listViewSearch)).populateItems();
        assertEquals("( الفئات )", ((TextView) ((ListView) view(R.id.listViewSearch)).getChildAt(0).findViewById(R.id.search_result_cat)).getText().toString());
        shadowOf((ListView) view(R.id.listViewSearch)).performItemClick(0);
        idle();
        assertEquals("category", screen().getArguments().getString("key"));
        waitUntil(() -> ((GridView) view(R.id.browzProducts)).getCount() > 0);
        assertEquals(Arrays.asList("جل الحواجب", "قلم الحواجب"), names((GridView) view(R.id.browzProducts)));
    }

    /**
     * Opens the result of suggestion 1, answered with this HTTP status (0: normally), and closes
     * the app before the reply is handled.
     */
    private void closeAppWhileAResultLoads(int status) {
        // Keeps the controller so the test can take the activity to destroy.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = home.get();
        waitUntil(() -> prefs().getString("UpdateServices", null) != null);
        openRow(2);
        click(R.id.search_icon);
        ((EditText) view(R.id.searchView)).setText("l");
        waitUntil(() -> suggestions().size() > 0);
        // Set after the suggestions arrived, so only the result call gets this status.
        backend.failWith(status);
        shadowOf((ListView) view(R.id.listViewSearch)).performItemClick(1);
        // Opens the result screen without running the looper, so its reply is still pending when
        // the activity is destroyed.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(screen() instanceof SearchResultFragment);
        home.pause().stop().destroy();
        // Handling the late reply or error after destroy must leave no alert dialog showing.
        waitUntil(() -> !ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void searchResultLeftBeforeItsReplyOrError() {
        closeAppWhileAResultLoads(0);
        // A second activity is built against the same backend; the first call answers normally and
        // this one with status 500.
        closeAppWhileAResultLoads(500);
    }

    @Test
    public void subCategoryOfAnUnknownCategoryShowsAnEmptyList() {
        startHome();
        // Only category 1 exists, so category 9 finds no subcategories.
        prefs().edit().putString("Categories", "[{\"id\":\"1\",\"category_name\":\"Brow care\"}]").commit();
        Fragment sub = new SubCategoryFragment();
        Bundle args = new Bundle();
        args.putString("categoryId", "9");
        sub.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, sub).commit();
        idle();
        assertEquals(0, ((ListView) view(R.id.sub_categories)).getAdapter().getCount());
    }

    @Test
    public void searchNarrowsSuggestionsAndOpensResultGridAndDetail() {
        openSearch();
        EditText search = (EditText) view(R.id.searchView);
        search.setText("l");
        waitUntil(() -> ((ListView) view(R.id.listViewSearch)).getAdapter().getCount() > 0);
        // A category suggestion comes before the product suggestions that match.
        assertEquals(Arrays.asList("Lash care", "Brow Gel", "Brow Pencil", "Lash Serum", "Lash Comb"), suggestions());
        // A longer query narrows the list already fetched; only idle is run, with no wait for a
        // reply.
        search.setText("la");
        idle();
        assertEquals(Arrays.asList("Lash care", "Lash Serum", "Lash Comb"), suggestions());

        // Position 1 is the first product in the narrowed list, which opens a product result.
        shadowOf((ListView) view(R.id.listViewSearch)).performItemClick(1);
        idle();
        assertTrue(screen() instanceof SearchResultFragment);
        assertEquals("product", screen().getArguments().getString("key"));
        waitUntil(() -> ((GridView) view(R.id.browzProducts)).getCount() > 0);
        assertEquals(Arrays.asList("Lash Serum"), names((GridView) view(R.id.browzProducts)));
        ((GridView) view(R.id.browzProducts)).performItemClick(null, 0, 0);
        idle();
        assertTrue(screen() instanceof ProdDescription);
        assertEquals("LASH SERUM", text(R.id.header_title));
        assertEquals("Product details · AED 140", text(R.id.description_text_title));
    }

    @Test
    public void searchThatFindsNothingThenFastTypingAndCategorySuggestion() {
        openSearch();
        EditText search = (EditText) view(R.id.searchView);
        search.setText("z");
        // With no match, the not-found notice shows and the suggestion list is hidden.
        waitUntil(() -> view(R.id.laytNotFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.listViewSearch).getVisibility());

        // Letters typed before the first letter's reply arrives still narrow the list.
        search.setText("");
        // All three letters are set before the looper runs, so the first letter's reply arrives
        // after the query has grown.
        search.setText("b");
        search.setText("br");
        search.setText("bro");
        waitUntil(() -> view(R.id.listViewSearch).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.laytNotFound).getVisibility());
        assertEquals(Arrays.asList("Brow care", "Brow Gel", "Brow Pencil"), suggestions());
        // One letter more that matches nothing empties the list at once.
        search.setText("brox");
        idle();
        assertTrue(suggestions().isEmpty());

        // A category suggestion lists that category's products.
        search.setText("bro");
        idle();
        // Position 0 is the category suggestion, so the result lists that category's products.
        shadowOf((ListView) view(R.id.listViewSearch)).performItemClick(0);
        idle();
        assertEquals("category", screen().getArguments().getString("key"));
        waitUntil(() -> ((GridView) view(R.id.browzProducts)).getCount() > 0);
        assertEquals(Arrays.asList("Brow Gel", "Brow Pencil"), names((GridView) view(R.id.browzProducts)));
    }
}
