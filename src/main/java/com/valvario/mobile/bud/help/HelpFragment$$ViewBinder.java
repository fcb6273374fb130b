/*
 * Binds the help screen's view fields to the views in the inflated layout, and releases them
 * again. bind first lets the base binder fill the inherited fields, then looks up each of this
 * screen's views by resource id, casts it to the field's type and stores it on the fragment.
 * unbind clears the base fields first, then sets each of this screen's fields to null. The quoted
 * field descriptions are what ButterKnife reports if a required view is missing or has the wrong
 * type.
 */
package com.valvario.mobile.bud.help;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.BaseFragment$$ViewBinder;
import com.valvario.mobile.bud.common.controls.SearchView;

/**
 * The bound T extends HelpFragment is what allows direct writes to the fragment's protected and
 * package-visible view fields.
 */
public class HelpFragment$$ViewBinder<T extends HelpFragment> extends BaseFragment$$ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        // The base binder must run first so that the fields HelpFragment inherits from
        // BaseFragment are bound before this screen's own fields.
        super.bind(finder, target, source);

        // The layout id intelliSearchView differs from the field name searchView, so a rename must
        // change both the id and the description string.
        target.searchView = (SearchView) finder.castView((View) finder.findRequiredView(source,
                R.id.intelliSearchView, "field 'searchView'"), R.id.intelliSearchView, "field 'searchView'");
        target.suggestionListView = (ListView) finder.castView((View) finder.findRequiredView(source,
                R.id.suggestionListView, "field 'suggestionListView'"), R.id.suggestionListView, "field 'suggestionListView'");
        target.listContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
                R.id.listContainer, "field 'listContainer'"), R.id.listContainer, "field 'listContainer'");
        target.questionsRecycler = (RecyclerView) finder.castView((View) finder.findRequiredView(source,
                R.id.questionsRecycler, "field 'questionsRecycler'"), R.id.questionsRecycler, "field 'questionsRecycler'");
        target.recycleViewContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.recycleViewContainer, "field 'recycleViewContainer'"), R.id.recycleViewContainer, "field 'recycleViewContainer'");
        target.progressQuestions = (ProgressBar) finder.castView((View) finder.findRequiredView(source,
                R.id.progressQuestions, "field 'progressQuestions'"), R.id.progressQuestions, "field 'progressQuestions'");
        target.parentContainer = (ViewGroup) finder.castView((View) finder.findRequiredView(source,
                R.id.parentContainer, "field 'parentContainer'"), R.id.parentContainer, "field 'parentContainer'");
        target.appBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source,
                R.id.appBarLayout, "field 'appBarLayout'"), R.id.appBarLayout, "field 'appBarLayout'");
        // The id delete_icon is snake_case while the field is deleteIcon; the description string
        // names the field.
        target.deleteIcon = (ImageView) finder.castView((View) finder.findRequiredView(source,
                R.id.delete_icon, "field 'deleteIcon'"), R.id.delete_icon, "field 'deleteIcon'");
    }

    @Override
    public void unbind(final T target) {
        // The base fields are released before this class's fields, in the same order bind set
        // them.
        super.unbind(target);

        // Nulling every view field stops the fragment from holding views after they are unbound;
        // code that runs later must not assume these fields are non-null.
        target.searchView = null;
        target.suggestionListView = null;
        target.listContainer = null;
        target.questionsRecycler = null;
        target.recycleViewContainer = null;
        target.progressQuestions = null;
        target.parentContainer = null;
        target.appBarLayout = null;
        target.deleteIcon = null;
    }
}
