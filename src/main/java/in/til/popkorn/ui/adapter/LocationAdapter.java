/*
 * Supplies sticky section headers for a cursor-backed list through StickyHeadersAdapter. Rows
 * whose column 7 is positive are grouped under a star; other rows are grouped by the first letter
 * of column 2. Both getHeaderId and onBindViewHolder move the shared cursor to the requested row,
 * so its position changes after each call.
 */
package in.til.popkorn.ui.adapter;

import android.database.Cursor;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eowise.recyclerview.stickyheaders.StickyHeadersAdapter;

import in.til.popkorn.R;

public class LocationAdapter implements StickyHeadersAdapter<LocationAdapter.ViewHolder>
{
  /**
   * Static and overwritten by every getHeaderId call, so it holds the key of whichever row was
   * queried last, across all instances.
   */
  public static char section;
  
  // data is passed into the constructor
public LocationAdapter(Cursor c) {
      this.c=c;
 
  }     
public static class ViewHolder extends RecyclerView.ViewHolder
{
  public TextView letter;
  public ImageView imgStar;
  public ViewHolder(View itemView) {
      super(itemView);          
      letter = (TextView) itemView.findViewById(R.id.letter);
      imgStar = (ImageView) itemView.findViewById(R.id.imgStar);
  }
}
//inflates the header layout from xml when needed
@Override
public ViewHolder onCreateViewHolder(ViewGroup parent)
{     
   View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.letter_header, parent, false);
   return new ViewHolder(view);
}
Cursor  c;


@Override
public void onBindViewHolder(final ViewHolder headerViewHolder, int position)
{
  c.moveToPosition(position);
  // Position 0's header shows neither the star nor a letter.
  if(position == 0){
      headerViewHolder.imgStar.setVisibility(View.GONE);
      headerViewHolder.letter.setVisibility(View.GONE);
  } else if (c.getInt(7) > 0) {
      headerViewHolder.letter.setVisibility(View.GONE);
      headerViewHolder.imgStar.setVisibility(View.VISIBLE);
  } else {
      headerViewHolder.letter.setVisibility(View.VISIBLE);
      headerViewHolder.imgStar.setVisibility(View.GONE);
      // Column 2 is trimmed and upper-cased before its first character is taken. A value that is
      // blank after trimming makes subSequence throw.
      headerViewHolder.letter.setText(c.getString(2).trim().toUpperCase().subSequence(0, 1));
  }
};

@Override
public long getHeaderId(int position)
{
  c.moveToPosition(position);
  long id = 0;
  
  // Starred rows share the id '*' (42), so they form one group.
  if(c.getInt(7) > 0) {
      section = '*';
      id = section;
  } else {
      section = c.getString(2).charAt(0);
      // The id upper-cases the first character, so "apple" and "Apple" both map to 'A' (65) and
      // share a header. section keeps the original case.
      id = c.getString(2).toUpperCase().charAt(0);
  }
  return id;
}



}
