/*
 * Fills a fixed six-row options menu whose content depends on row position and on the login state
 * read at bind time. Rows 0–3 link to theatres, favorites, language settings and about. Row 4
 * shows the user's profile when logged in, or a Register link otherwise. Row 5 switches between
 * Log Out and Log In. Each case sets the views it uses and installs a new click listener, because
 * holders are recycled and keep the previous row's state. After a logout, notifyDataSetChanged
 * rebinds every row, so rows 4 and 5 re-read the login state.
 */
package in.til.popkorn.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import in.til.app.BBApplication;
import in.til.popkorn.R;
import in.til.popkorn.sso.SSOManager;
import in.til.popkorn.ui.activities.AboutUsActivity;
import in.til.popkorn.ui.activities.FavoriteActivity;
import in.til.popkorn.ui.activities.LanguageSelectionActivity;
import in.til.popkorn.ui.activities.LoginActivity;
import in.til.popkorn.ui.activities.MoreOptionsActivity;
import in.til.popkorn.ui.activities.SignupActivity;
import in.til.popkorn.ui.widget.CircularImageView;
import in.til.popkorn.ui.widget.dialogs.ReviewLoginDialog;
import in.til.popkorn.util.utils.Utils;

public class MoreOptionsAdapter extends RecyclerView.Adapter<MoreOptionsAdapter.ViewHolder>
{
 
  /**
   * Used for resources and for starting screens. Click handlers cast it to Activity, and the
   * favorites dialog and logout cast it to MoreOptionsActivity, so a context of another type fails
   * with a ClassCastException on those taps.
   */
  private final Context mContext;
  public MoreOptionsAdapter(Context context){
      this.mContext=context;
  }

    // inner class to hold a reference to each item of RecyclerView
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
    	ImageView ivIcon;
    	CircularImageView ivUserPic;
    	TextView tvHeader;
    	TextView tvUserName;
    	TextView tvEmailId;
    	ImageView ivNext;
    	/**
    	 * llNotRegistered and llRegistered are alternative layouts; each case makes one visible
    	 * and hides the other.
    	 */
    	LinearLayout llNotRegistered;
    	LinearLayout llRegistered;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            ivUserPic = (CircularImageView) itemView.findViewById(R.id.iv_user_pic);
            tvHeader = (TextView) itemView.findViewById(R.id.tv_header);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvEmailId = (TextView) itemView.findViewById(R.id.tv_user_email);
            ivNext = (ImageView) itemView.findViewById(R.id.iv_next);
            llNotRegistered = (LinearLayout) itemView.findViewById(R.id.ll_not_registered);
            llRegistered = (LinearLayout) itemView.findViewById(R.id.ll_registered);            
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_more_options, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        //Order in which items needs to be displayed
    	boolean isUserLoggedin = BBApplication.isUserLoggedIn();
        
    	// Row order is hard-wired here. Adding or moving a row means editing these cases and the
    	// count returned by getItemCount together.
    	switch(position){
    		case 0:
    			holder.llNotRegistered.setVisibility(View.VISIBLE);
    			holder.llRegistered.setVisibility(View.GONE);
           		holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                holder.tvHeader.setText("Theatres");
                holder.ivIcon.setBackgroundResource(R.drawable.more_options_showtimes);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);                
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	Utils.openMOListing(mContext, 2);
                    	
                    }
				
				});
    			break;
    		case 1:
    			holder.llNotRegistered.setVisibility(View.VISIBLE);
    			holder.llRegistered.setVisibility(View.GONE);
           		holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                holder.tvHeader.setText(mContext.getString(R.string.my_favorites));
                holder.ivIcon.setBackgroundResource(R.drawable.more_options_favourites);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);                
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	// Favorites opens only when the user is logged in and has a non-empty SSO
                    	// id. A logged-in user with an empty id gets no response to the tap.
                    	if(BBApplication.isUserLoggedIn()){
                    		if(!TextUtils.isEmpty(BBApplication.getUserSsoId())){                    		
                    			Intent intent = new Intent(mContext, FavoriteActivity.class);
                    			((Activity) mContext).startActivity(intent);

                    		}
                    	}else{
                    		ReviewLoginDialog dialogLogin = ReviewLoginDialog.newInstance("dashboard");
	               		    // The login dialog can be dismissed. It is shown through
	               		    // MoreOptionsActivity's support fragment manager, and
	               		    // show(transaction, tag) commits that transaction itself.
	               		    dialogLogin.setCancelable(true);
	               		    dialogLogin.show(((MoreOptionsActivity) mContext).getSupportFragmentManager().beginTransaction(), null);       		
                    	}
                    	
                    }
				
				});
    			break;
    		case 2:
    			holder.llNotRegistered.setVisibility(View.VISIBLE);
    			holder.llRegistered.setVisibility(View.GONE);
           		holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                holder.tvHeader.setText("Language Settings");
                holder.ivIcon.setBackgroundResource(R.drawable.more_options_language);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);                
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	Intent intent = new Intent(mContext, LanguageSelectionActivity.class);
                			((Activity) mContext).startActivity(intent);
                    }
				
				});
    			break;
    		case 3:
    			holder.llNotRegistered.setVisibility(View.VISIBLE);
    			holder.llRegistered.setVisibility(View.GONE);
           		holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.pure_white));
                holder.tvHeader.setText("About Us");
                holder.ivIcon.setBackgroundResource(R.drawable.more_options_about);
                holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
                holder.ivNext.setVisibility(View.VISIBLE);                
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    	Intent intent = new Intent(mContext, AboutUsActivity.class);
                			((Activity) mContext).startActivity(intent);
                    }
				
				});
    			break;
    		case 4:
    			// The arrow is set up before the branch, and each branch then sets its visibility
    			// again.
    			holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow);
               	holder.ivNext.setVisibility(View.VISIBLE);
           		holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.pure_white));    			
    			if(isUserLoggedin){
    				// INVISIBLE keeps the arrow's space in the row while the profile is shown.
    				holder.ivNext.setVisibility(View.INVISIBLE);
        			holder.llNotRegistered.setVisibility(View.GONE);
        			holder.llRegistered.setVisibility(View.VISIBLE);
        			holder.tvUserName.setText(BBApplication.getStringValue("USER_NAME"));
        			holder.tvEmailId.setVisibility(View.VISIBLE);
        			holder.tvEmailId.setText(BBApplication.getUserEmail());
                    // The placeholder background stays visible while Glide loads, and the same
                    // drawable is used if the load fails.
                    holder.ivUserPic.setBackgroundResource(R.drawable.pic_holder);
                    
                    // Loaded as a bitmap and center-cropped into the circular view.
                    Glide.with(this.mContext).asBitmap().load(BBApplication.getProfileImageUrl())
                    	.diskCacheStrategy(DiskCacheStrategy.ALL)
                    	.centerCrop()
                    	.error(R.drawable.pic_holder)
                    	.into(holder.ivUserPic);
                    // An empty listener replaces any listener the recycled holder still carries,
                    // so tapping the profile row does nothing.
                    holder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        }
    				
    				});
    			}else{
    				
    				holder.ivNext.setVisibility(View.VISIBLE);
        			holder.llNotRegistered.setVisibility(View.VISIBLE);
        			holder.llRegistered.setVisibility(View.GONE);
                    holder.tvEmailId.setVisibility(View.GONE);
                    // The Register state reuses the header and icon from the not-registered
                    // layout.
                    holder.tvHeader.setText("Register");                  
                    holder.ivIcon.setBackgroundResource(R.drawable.more_options_register);
                    holder.itemView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                        	Intent intent = new Intent(mContext, SignupActivity.class);
                			((Activity) mContext).startActivity(intent);
                        }
    				
    				});
    			}
    			break;
    		case 5:
    			holder.llNotRegistered.setVisibility(View.VISIBLE);
    			holder.llRegistered.setVisibility(View.GONE);
            	// Row 5's header text is red in both login states.
            	holder.tvHeader.setTextColor(mContext.getResources().getColor(R.color.colorRedText));
    			if(isUserLoggedin){
    				holder.tvHeader.setText("Log Out");    
            		holder.ivIcon.setBackgroundResource(R.drawable.more_options_logout);
            		// Log Out shows no arrow. Log In below sets the red arrow and makes it
            		// visible.
            		holder.ivNext.setVisibility(View.INVISIBLE);
            		holder.itemView.setOnClickListener(new View.OnClickListener()
            		{
            			@Override
            			public void onClick(View v)
            			{
                      		showDialogLogout(mContext);
            			}
    				
            		});
    			}else{
    				holder.tvHeader.setText("Log In");  
            		holder.ivIcon.setBackgroundResource(R.drawable.more_options_login);
            		holder.ivNext.setBackgroundResource(R.drawable.more_options_arrow_red);
            		holder.ivNext.setVisibility(View.VISIBLE);
            		holder.itemView.setOnClickListener(new View.OnClickListener()
            		{
            			@Override
            			public void onClick(View v)
            			{
                			Intent intent = new Intent(mContext, LoginActivity.class);
                			((Activity) mContext).startActivity(intent);
            			}
    				
            		});
    			}
    			break;
    	}
    }

    /**
     * Asks for confirmation, then logs out through SSOManager. Afterwards it rebinds all rows and,
     * if logout succeeded, shows the logged-out message on the activity's shared dialog. context must be a
     * MoreOptionsActivity.
     */
    private void showDialogLogout(final Context context){
    	
 		 // A new confirmation dialog is built on each Log Out tap.
 		 AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
 		 alertDialog.setTitle("Logout");
 		 alertDialog.setMessage("Do you wish to logout?");
 		 alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
 			        public void onClick(DialogInterface dialog,int which) {   					       	
	 					// Logout reports its result through the callback, and this call needs the
	 					// context to be a MoreOptionsActivity.
	 					SSOManager.getInstance(context).logout(((MoreOptionsActivity)context), new SSOManager.OnLogutProcessed(){
	 						@Override
	 						public void onLogout(Boolean successStatus) {	
	 							// Rebinds every row whatever the result, so rows 4 and 5 reflect
	 							// the current login state.
	 							notifyDataSetChanged();
	 							// Boolean.TRUE.equals treats a null status the same as false, so
	 							// no message is shown.
	 							if (Boolean.TRUE.equals(successStatus)) {
	 								// Reuses the activity's shared builder, sets the logged-out
	 								// message, and stores the created dialog on the activity
	 								// before showing it through the activity's getter.
	 								AlertDialog.Builder builder =((MoreOptionsActivity)context).getGlobalAlertDialogBuilder();
	 								builder.setMessage(R.string.loggedout_message);
	 								((MoreOptionsActivity)context).setGlobalAlertDialog(builder.create());
	 								((MoreOptionsActivity)context).getGlobalAlertDialog().show();
	 							}
	 						}
	 					});	 		
	 					
 			        }

 			    });
 		 // The Cancel handler is empty; the dialog still closes, since AlertDialog buttons dismiss
 		 // it by default.
 		 alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog,int which) {
				     }

				 });
 		 alertDialog.show();
	 }
    // Fixed number of option rows
    @Override
    public int getItemCount() {
        // Must match cases 0–5 in onBindViewHolder; a larger count would bind positions that no
        // case handles.
        return 6;
    }
}
