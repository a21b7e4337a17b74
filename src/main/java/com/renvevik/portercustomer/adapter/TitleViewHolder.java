/*
 * Header row of an expandable navigation menu, bound through setGenreTitle. Binding loads the
 * title and icon, and reads the basket count from the local database for the badge on menu index
 * 1. It also shows the separator line for indexes 1, 3, 6 and 8. It then attaches a click listener
 * that routes by menu index: most indexes open an activity, while orders, options and addresses
 * first require a token. Without a token they store nav case "no" and broadcast loginCheck, and
 * index 8 broadcasts languageSelection.
 */
package com.renvevik.portercustomer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renvevik.portercustomer.R;
import com.renvevik.portercustomer.activity.CartDetailsActivity;
import com.renvevik.portercustomer.activity.ContactUsActivity;
import com.renvevik.portercustomer.activity.CustomerServiceChatActivity;
import com.renvevik.portercustomer.activity.FavouriteActivity;
import com.renvevik.portercustomer.activity.OptionActivity;
import com.renvevik.portercustomer.activity.OrderHistoryActivity;
import com.renvevik.portercustomer.activity.UserAddressesActivity;
import com.renvevik.portercustomer.model.TitleMenu;
import com.renvevik.portercustomer.utils.DatabaseHandler;
import com.renvevik.portercustomer.utils.UserController;
import com.bumptech.glide.Glide;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class TitleViewHolder extends GroupViewHolder {

    private ImageView arrowIV;
    private ImageView icon;
    private TextView titleTV;
    private View v_line;
    ConstraintLayout constraintLayout;
    TextView badgeCount;
    TitleMenu titleMenuItem;
    Context mContext;

    DatabaseHandler db;
    /**
     * Only updated inside setGenreTitle, so it keeps the previous bind's count if the database
     * read throws.
     */
    int badageNo=0;

    NavMenuAdapter adapter;

    /**
     * Looks up every row view once; the adapter reference is only stored.
     */
    public TitleViewHolder(View itemView, NavMenuAdapter adapter) {
        super(itemView);
        arrowIV = (ImageView) itemView.findViewById(R.id.arrow_expand_iv);
        icon = (ImageView) itemView.findViewById(R.id.imageViewIcon);
        titleTV = (TextView) itemView.findViewById(R.id.textViewName);
        v_line = itemView.findViewById(R.id.v_line);
        constraintLayout = (ConstraintLayout) itemView.findViewById(R.id.ll_drawer_row);
        badgeCount = (TextView) itemView.findViewById(R.id.tv_row_list_drawer_badge_count);
        this.adapter = adapter;

    }

    public void setGenreTitle(Context context, ExpandableGroup genre) {



        try {

            // The context is stored because the click listener uses it later to start activities
            // and send broadcasts.
            mContext = context;

            db = new DatabaseHandler(mContext);
            if (db != null) {
                // The count is read on every bind, so the badge reflects the basket at bind time
                // and not later changes.
                badageNo = db.getBasketCount();



            }
            String s=genre.getTitle();
            titleTV.setText(genre.getTitle());
            // A genre that is not a TitleMenu throws here; the catch below only prints it, and
            // titleMenuItem keeps its old value.
            titleMenuItem = ((TitleMenu) genre);
            Glide.with(context).load(((TitleMenu) genre).getImageResource()).into(icon);
            // The badge is hidden in every other case so a recycled holder never carries a stale
            // count to another row.
            if(titleMenuItem.menuIndex==1&&badageNo>0){
                badgeCount.setVisibility(View.VISIBLE);
                badgeCount.setText(String.valueOf(badageNo));
            } else {
                badgeCount.setVisibility(View.GONE);
            }

            // The line view may be absent from the layout; when present it is hidden, then shown
            // only for indexes 1, 3, 6 and 8.
            if(v_line!=null) {
                v_line.setVisibility(View.GONE);
                if (titleMenuItem.menuIndex == 1) {
                    v_line.setVisibility(View.VISIBLE);
                }
                if (titleMenuItem.menuIndex == 3) {
                    v_line.setVisibility(View.VISIBLE);
                }
                if (titleMenuItem.menuIndex == 6) {
                    v_line.setVisibility(View.VISIBLE);
                }
                if (titleMenuItem.menuIndex == 8) {
                    v_line.setVisibility(View.VISIBLE);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // This check runs outside the try, so it needs titleMenuItem set by this or an earlier
        // bind. Index 0 attaches no new listener, but one from an earlier bind stays attached.
        // That listener reads the titleMenuItem field at click time, so for index 0 or any index
        // above 8 no branch matches and the click does nothing.
        if(titleMenuItem.menuIndex != 0 ){
            constraintLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(titleMenuItem.menuIndex == 1){
                        // Index 1 opens the cart screen without a token check, tagged with from =
                        // Home.
                        Intent intent = new Intent(mContext, CartDetailsActivity.class);
                        intent.putExtra("from","Home");
                        mContext.startActivity(intent);
                    }

                    else if(titleMenuItem.menuIndex == 2){
                        Intent intent = new Intent(mContext, FavouriteActivity.class);
                        mContext.startActivity(intent);
                    }
                    else if(titleMenuItem.menuIndex == 3){
                        //orders

                        if (UserController.getTokenKey() != null) {
                            // Orders need a non-null token; the same check guards options and
                            // addresses below.
                            Intent ordersBtn = new Intent(mContext, OrderHistoryActivity.class);
                            ordersBtn.putExtra("from","Home");
                            mContext.startActivity(ordersBtn);
                        }else
                        {
                            // Without a token, the nav case is saved as "no" first, so it is
                            // already stored when the loginCheck broadcast goes out.
                            UserController.saveUpdateNavCase("no");
                            Intent loginCheckIntend = new Intent("loginCheck");
                            mContext.sendBroadcast(loginCheckIntend);
                        }

                    }

                    else if(titleMenuItem.menuIndex == 4){
                        // options
                        if (UserController.getTokenKey() != null) {
                            mContext.startActivity(new Intent(mContext, OptionActivity.class));

                        } else {
                            UserController.saveUpdateNavCase("no");
                            Intent loginCheckIntend = new Intent("loginCheck");
                            mContext.sendBroadcast(loginCheckIntend);
                        }

                    }
                    else if(titleMenuItem.menuIndex == 5){
                        //addresses
                        if (UserController.getTokenKey() != null) {
                            mContext.startActivity(new Intent(mContext, UserAddressesActivity.class));

                        } else {
                            UserController.saveUpdateNavCase("no");
                            Intent loginCheckIntend = new Intent("loginCheck");
                            mContext.sendBroadcast(loginCheckIntend);
                        }


                    }
                    else if(titleMenuItem.menuIndex == 6){
                        //customer service
                        Intent customerServiceIntent = new Intent(mContext, CustomerServiceChatActivity.class);
                        customerServiceIntent.putExtra("from","Home");
                        mContext.startActivity(customerServiceIntent);
                    }
                    else if(titleMenuItem.menuIndex == 7){
                        //contact us
                        Intent intent = new Intent(mContext, ContactUsActivity.class);
                        intent.putExtra("from","Home");
                        mContext.startActivity(intent);

                    }
                    else if(titleMenuItem.menuIndex == 8){
                        //select language
                        UserController.saveUpdateNavCase("no");
                        // Language selection needs no token; like the login path, it saves nav
                        // case "no" and then broadcasts.
                        Intent languageSelectIntent = new Intent("languageSelection");
                        mContext.sendBroadcast(languageSelectIntent);

                    }



                }
            });

        }
    }

    @Override
    public void expand() {

        // Only defers to the library; the arrow is not rotated on expand or collapse.
        super.expand();
    }

    @Override
    public void collapse() {
        super.collapse();
    }

    /**
     * Rotates the arrow from 360 to 180 degrees about its centre over 300 ms; fillAfter holds it
     * at the end angle once the animation finishes.
     */
    private void animateExpand() {
        RotateAnimation rotate =
                new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowIV.setAnimation(rotate);
    }

    /**
     * The reverse of animateExpand, turning the arrow from 180 back to 360 degrees with the same
     * duration and pivot.
     */
    private void animateCollapse() {
        RotateAnimation rotate =
                new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        arrowIV.setAnimation(rotate);
    }
}
