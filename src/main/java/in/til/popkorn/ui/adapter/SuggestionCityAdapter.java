/*
 * Feeds city suggestions to an autocomplete view by filtering a full city list by name prefix.
 * setAllData stores the source list, and setData runs the filter with an empty prefix, which
 * matches every city. The filter's results replace the adapter's own contents, and getView draws
 * from those contents. setAllData has to come first: if itemsAll is null, a text filter returns
 * nothing and the list is emptied.
 */
package in.til.popkorn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.til.popkorn.R;
import in.til.popkorn.model.city.CityData;
import in.til.popkorn.ui.activities.LocationActivity;
import in.til.popkorn.ui.enuminterface.RowViewType;

import java.util.ArrayList;
import java.util.List;

public class SuggestionCityAdapter extends ArrayAdapter<CityData> {
    Context mContext;
    List<CityData> items;
    List<CityData> itemsAll;
    private LayoutInflater mInflater;
    /**
     * Performs a case-insensitive prefix match on city names. For example, "pu" keeps "Pune" but
     * not "Kanpur".
     */
    Filter nameFilter = new Filter() {
        @Override
        protected FilterResults performFiltering( CharSequence constraint ) {
            FilterResults filterResults = new FilterResults();
            ArrayList<CityData> results = new ArrayList<>();
            // With a null constraint the result is the whole list, and this branch needs itemsAll
            // to be set.
            if ( constraint != null ) {
                if ( itemsAll != null) {
                    for (CityData cd : itemsAll) {
                        if (cd.getCity_name().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            results.add(cd);
                        }
                    }
                    filterResults.values = results;
                    filterResults.count = results.size();
                }
            } else {
                filterResults.values = itemsAll;
                filterResults.count = itemsAll.size();
            }
            return filterResults;
        }

        @Override
        protected void publishResults( CharSequence constraint, FilterResults results ) {
            // The adapter's contents are cleared and refilled one by one from the filter result,
            // so the result becomes the list that is shown.
            clear();
            if ( results.values != null ) {
                ArrayList<CityData> newValues = ( ArrayList<CityData> ) results.values;
                for ( int i = 0; i < newValues.size(); i++ ) {
                    add( newValues.get( i ) );
                }
            }

            // A non-empty result refreshes the view, and an empty one marks the data as invalid.
            if ( results.count > 0 ) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    };

    public SuggestionCityAdapter( Context context, List<CityData> items ) {
        // Resource id 0 is passed because getView inflates its own row layout.
        super( context, 0, items );
        mContext = context;
        mInflater = LayoutInflater.from( context );
    }

    public int getViewTypeCount() {
        // The number of view types equals the number of RowViewType constants.
        return RowViewType.values().length;
    }

    public void setData( List<CityData> items ) {
        this.items = items;
        // An empty string is a prefix of every name, so all of itemsAll is shown.
        getFilter().filter( "" );
    }

    public void setAllData( List<CityData> items ) {
        this.itemsAll = items;
    }

    @Override
    public CityData getItem( int position ) {
        return super.getItem( position );
    }

    /**
     * Text comes from the adapter's own filtered list at this position. mContext must be a
     * LocationActivity for the inflater cast. On any error the trace is printed and convertView is
     * returned as it stands.
     */
    public View getView( int position, View convertView, ViewGroup parent ) {
        TextView textViewItem;
        try {
            if ( convertView == null ) {
                LayoutInflater inflater = ( ( LocationActivity ) mContext ).getLayoutInflater();
                convertView = inflater.inflate( R.layout.item_suggestion_city_row, parent, false );
            }
            CityData cityData = getItem( position );
            textViewItem = ( TextView ) convertView.findViewById( R.id.textViewItem );
            textViewItem.setText( cityData.getCity_name() );

        } catch ( NullPointerException e ) {
            e.printStackTrace();
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public android.widget.Filter getFilter() {
        return nameFilter;
    }
}
