/*
 * Shows a swipeable pager of a work order's conversations and notifications, with one page per
 * entry in the list passed in the launching intent. onCreate lays out the screen and reads the
 * intent before it builds the adapter, because the adapter takes its page count from that list
 * when it is constructed. Each page the pager creates starts a GetConversation task that fetches
 * the full record in the background and, on success, fills the page through sub_initScreen. A null
 * result shows the activity's shared empty view instead. The title view and the
 * sub_content_clickable toggle are shared by every page.
 */
package com.calvodex.sdp.msp.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.sdp.msp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class ConversationDetails extends BaseActivity{
    private String workerId;
    private ViewPager myPager;
    /**
     * Raw list of HashMap<String,String> entries from the intent; conversation_related_work reads
     * NOTIFYID or CONVERSATIONID, TYPE and CREATEDDATE from each one.
     */
    private ArrayList conversation_arrayList;
    private MyPagerAdapter adapter;
    /**
     * One flag for the whole activity, not one per page: true means the next header tap expands
     * the texts and false means it shrinks them, so after expanding on one page the first tap on
     * another page shrinks.
     */
    private boolean sub_content_clickable = true;
    private TextView title_text;
    /**
     * Zero-based index of the page to open first; the title adds one, so a value of 2 shows "3 of
     * N".
     */
    int position_val;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initScreen has to run before readIntent, because readIntent writes into title_text,
        // which initScreen looks up.
        initScreen();
        readIntent();
        // Built after readIntent because MyPagerAdapter reads the list size in its field
        // initializer, and the list is null until readIntent fills it.
        adapter = new MyPagerAdapter();
        myPager = findViewById(R.id.myfivepanelpager);
        adapter.notifyDataSetChanged();
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(position_val);
        myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // The title is rewritten with the current item each time the scroll state changes;
                // for current item 0 and four entries it reads "#id - 1 of 4 Conversations".
                int currentItem = myPager.getCurrentItem();
                title_text.setText("#"+workerId+" - "+ Integer.toString(currentItem+1) +" of "+conversation_arrayList.size()+" Conversations");
            }
        });
    }

    private void initScreen(){
        setContentView(R.layout.layout_conversation_details);
        title_text = findViewById(R.id.title_text);
    }

    /**
     * Takes the work order id, the entry list and the start index from the intent extras and
     * writes the first title, using the same wording as the page-change listener.
     */
    private void readIntent(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            workerId = extras.getString("workerOrderId");
            // Bundle.get returns the list untyped, so no element type is checked here; the cast to
            // HashMap happens later, once per page.
            conversation_arrayList = (ArrayList) extras.get("CONVERSATION_ARRAYLIST");
            position_val = extras.getInt("POSITION");
            ArrayList<Properties> conversationsList = new ArrayList<Properties>(conversation_arrayList.size());
            title_text.setText("#"+workerId+" - "+(position_val+1)+" of "+conversation_arrayList.size()+" Conversations");
        }
    }

    /**
     * Wires one page after its record arrives. The three header texts start as single ellipsized
     * lines, and a tap on any of them or on sub_content toggles them through expand_sub_content,
     * while the two icons slide the header away or back. The type string then picks which setter
     * fills the fields, with "Notification" matched ignoring case, the same test doInBackground
     * uses to choose the fetch.
     */
    private void sub_initScreen(View childView, Properties result, String conversationType, String dateObj,int conversation_position){
        final LinearLayout sub_content = childView.findViewById(R.id.sub_content);
        final LinearLayout sender_view = childView.findViewById(R.id.sender_view);
        final LinearLayout to_sender_view = childView.findViewById(R.id.to_sender_view);
        final LinearLayout date_view= childView.findViewById(R.id.date_view);
        final LinearLayout subject_view= childView.findViewById(R.id.subject_view);
        final View shadow_view = childView.findViewById(R.id.shadow_view);
        final WebView webView = childView.findViewById(R.id.description);
        final ImageView expandIcon = childView.findViewById(R.id.expand_icon);
        final ImageView contract_webView = childView.findViewById(R.id.contract_icon);
        final TextView subject = childView.findViewById(R.id.subject);
        final TextView sender = childView.findViewById(R.id.sender);
        final TextView to_sender = childView.findViewById(R.id.to_sender);
        final TextView fromTextView = childView.findViewById(R.id.fromTextView);
        final TextView dateTextView = childView.findViewById(R.id.date);
        subject.setSingleLine(true);
        subject.setEllipsize(TextUtils.TruncateAt.END);
        sender.setSingleLine(true);
        sender.setEllipsize(TextUtils.TruncateAt.END);
        to_sender.setSingleLine(true);
        to_sender.setEllipsize(TextUtils.TruncateAt.END);
        subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_sub_content(subject, sender, to_sender);
            }
        });
        sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_sub_content(subject, sender, to_sender);
            }
        });
        to_sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_sub_content(subject, sender, to_sender);
            }
        });
        sub_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_sub_content(subject, sender, to_sender);
            }
        });
        expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expand_webView(v, sender_view, to_sender_view, date_view,subject_view, shadow_view, contract_webView, sub_content, webView);
            }
        });
        contract_webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean sender_view_isShown = true;
                boolean to_sender_view_isShown = true;
                // A row is flagged as not shown only when its text equals these exact literals;
                // any other text, including an empty one, counts as shown.
                if (sender.getText().equals("FromTextView")) {
                    sender_view_isShown = false;
                }
                if (to_sender.getText().equals("ToTextView")) {
                    to_sender_view_isShown = false;
                }
                contract_webView(v, sender_view, to_sender_view, date_view,subject_view, shadow_view, expandIcon,sender_view_isShown, to_sender_view_isShown, sub_content, webView);
            }
        });
        if(conversationType.equalsIgnoreCase("Notification")){
            setNotificationDetails(result,subject, sender, to_sender, dateTextView,webView,dateObj,fromTextView,conversation_position,sender_view,to_sender_view);
        }else{
            setConversationDetails(result,subject, sender, to_sender, dateTextView,webView,dateObj,conversation_position,sender_view,to_sender_view);
        }
    }

    /**
     * Flips the shared flag after each call, so taps alternate between full multi-line text and
     * one-line ellipsized text on all three fields together.
     */
    private void expand_sub_content(TextView subject, TextView sender, TextView to_sender){
        if(sub_content_clickable){
            expand_textView(subject,sender,to_sender);
            sub_content_clickable = false;
        }else{
            contract_textView(subject,sender,to_sender);
            sub_content_clickable = true;
        }

    }
    //Function to show the subject, From and To addresses in full
    private void expand_textView(TextView subject, TextView sender, TextView to_sender){
        subject.setEllipsize(null);
        subject.setSingleLine(false);
        sender.setEllipsize(null);
        sender.setSingleLine(false);
        to_sender.setEllipsize(null);
        to_sender.setSingleLine(false);
    }

    // Function to implement small text view with elipsis end
    private void contract_textView(TextView subject, TextView sender, TextView to_sender){
        subject.setEllipsize(TextUtils.TruncateAt.END);
        subject.setSingleLine(true);
        sender.setEllipsize(TextUtils.TruncateAt.END);
        sender.setSingleLine(true);
        to_sender.setEllipsize(TextUtils.TruncateAt.END);
        to_sender.setSingleLine(true);
    }

    // Function to expand webView
    public void expand_webView(View view, LinearLayout sender_view,LinearLayout to_sender_view,LinearLayout date_view,LinearLayout subject_view,View shadow_view, final ImageView contract_webView, final LinearLayout sub_content, final WebView webView){
        // The header slides up by its own measured height while the body slides from that same
        // offset to zero, both over 800 ms; with a header 120 px tall, sub_content moves from 0 to
        // -120 and webView from 120 to 0. Code 0 matches neither end branch, so the listener does
        // nothing when the slides finish.
        translateAnimation(sub_content, 0, 0, 0, -sub_content.getMeasuredHeight(), 800, 0);
        translateAnimation(webView, 0, 0, sub_content.getMeasuredHeight(), 0, 800, 0);
        // Setting GONE lets the web view take the header's space at once; the web view's slide
        // from the header height down to zero makes that jump look gradual.
        sub_content.setVisibility(View.GONE);
        // The tapped expand icon is hidden and the contract icon shown, so only one of the two
        // icons is visible at a time.
        view.setVisibility(View.INVISIBLE);
        contract_webView.setVisibility(View.VISIBLE);
    }

    // Function to contract webView
    public void contract_webView(View view, LinearLayout sender_view,LinearLayout to_sender_view,LinearLayout date_view,LinearLayout subject_view,View shadow_view, final ImageView expand_webView,boolean sender_view_isShown, boolean to_sender_view_isShown, final LinearLayout sub_content, final WebView webView){
        // This is the reverse slide. The header is made visible first so its slide can run, code 2
        // clears it when its slide ends, and code 1 just clears the body's animation.
        sub_content.setVisibility(View.VISIBLE);
        // Mirrors expand_webView: the body moves from 0 down to the header height and the header
        // from minus its height back to 0, again over 800 ms.
        translateAnimation(webView, 0, 0, 0, sub_content.getMeasuredHeight(), 800, 1);
        translateAnimation(sub_content, 0, 0, -sub_content.getMeasuredHeight(), 0, 800, 2);
        // The expand icon comes back and the tapped contract icon is hidden, which restores the
        // icon state a page starts with.
        expand_webView.setVisibility(View.VISIBLE);
        view.setVisibility(View.INVISIBLE);
    }

    //Function to TranslateAnimation ViewAnimation
    public void translateAnimation(final View view, float frontX, float toX, float frontY, float toY, long duration, final int num) {
        // Offsets are in pixels relative to the view's laid-out position, and a view animation
        // moves only the drawing, not the layout. num selects the end action: 2 forces the view
        // VISIBLE and clears the animation, 1 only clears it, and any other value leaves the
        // finished animation attached.
        TranslateAnimation animation = new TranslateAnimation(frontX, toX, frontY, toY);
        animation.setDuration(duration);
        view.startAnimation(animation);
        // Attaching the listener after startAnimation still catches the start and end callbacks,
        // because the animation only begins when the next frame is drawn on the UI thread.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (num == 2) {
                    view.setVisibility(View.VISIBLE);
                    view.clearAnimation();
                } else if (num == 1) {
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    // Function to implement conversation
    private void setConversationDetails(Properties result,TextView subject,TextView sender,TextView receiver,TextView dateTextView,WebView webView, final String date, int conversation_position, LinearLayout sender_view, LinearLayout to_sender_view){
        // The sender row is always shown here, while the receiver row is shown only when TOADDRESS
        // is present and otherwise keeps its layout visibility. An empty DESCRIPTION is replaced
        // by the no-description string. The body is wrapped in a small HTML page whose base href
        // is the server URL, so relative links and images inside the description resolve against
        // the server.
        sender_view.setVisibility(View.VISIBLE);
        sender.setText(result.getProperty("FROM"));
        if(result.containsKey("TOADDRESS")) {
            to_sender_view.setVisibility(View.VISIBLE);
            receiver.setText(result.getProperty("TOADDRESS"));
        }
        dateTextView.setText(date);
        subject.setText(result.getProperty("TITLE"));
        String desc = result.getProperty("DESCRIPTION");
        String noDescription = desc.equals("") ? getString(R.string.sdp_msp_no_description) : desc;
        webView.loadDataWithBaseURL(null, String.format("<html><base href=\"%s\"/><style type='text/css'>body{font-family: Helvetica;" +
                        "}</style><head><meta name='viewport' content='width=device-width," +
                        "height=device-height,user-scalable=no'></head><body>%s</body></html>",
                sdpUtil.getServerUrl(), noDescription), "text/html", "UTF-8",
                null);
    }

    // Function to implement notification
    private void setNotificationDetails(Properties result, TextView subject,TextView sender,TextView receiver, TextView dateTextView,WebView webView, final String date,TextView fromTextView, int conversation_position, LinearLayout sender_view, LinearLayout to_sender_view){
        // Same steps as setConversationDetails with the visibility checks swapped: the sender row
        // depends on FROM being present and the receiver row is always shown.
        if(result.containsKey("FROM")){
            sender_view.setVisibility(View.VISIBLE);
            sender.setText(result.getProperty("FROM"));
        }
        to_sender_view.setVisibility(View.VISIBLE);
        receiver.setText(result.getProperty("TOADDRESS"));
        dateTextView.setText(date);
        subject.setText(result.getProperty("TITLE"));
        String desc = result.getProperty("DESCRIPTION");
        String noDescription = desc.equals("") ? getString(R.string.sdp_msp_no_description) : desc;
        webView.loadDataWithBaseURL(null, String.format("<html><base href=\"%s\"/><style type='text/css'>body{font-family: Helvetica;" +
                        "}</style><head><meta name='viewport' content='width=device-width," +
                        "height=device-height,user-scalable=no'></head><body>%s</body></html>",
                sdpUtil.getServerUrl(), noDescription), "text/html", "UTF-8",
                null);
    }

    // Function to convert date to string format
    private String getDateString(String time){
        // Treats the text as epoch milliseconds and formats it in the device's default time zone
        // and locale as day, short month name, year and 12-hour time with an AM/PM marker; text
        // that is not a number throws NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy, hh:mm aa");
        Long millis = Long.parseLong(time);
        return sdf.format(millis);
    }

    /**
     * The page count is taken once, when the adapter is created, so later changes to the list do
     * not change it.
     */
    private class MyPagerAdapter extends PagerAdapter {
        int arrayList_length = conversation_arrayList.size();
        @Override
        public int getCount() {
            return arrayList_length;
        }
        /**
         * Each new page first hides the shared empty view, which a failed fetch on any page may
         * have shown, then inflates a fresh page, adds it to the pager and starts its fetch. The
         * page view itself is the key returned, and isViewFromObject compares it by equality. The
         * pager keeps only pages near the current one, so swiping back to a destroyed page
         * inflates and fetches it again.
         */
        @Override
        public Object instantiateItem(View collection, int position) {
            findViewById(R.id.emptyView).setVisibility(View.GONE);
            LayoutInflater inflater = (LayoutInflater) collection.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_conversation_swipe,null);
            ((ViewPager) collection).addView(view);
            conversation_related_work(position, view);
            adapter.getItemPosition(view);
            return view;
        }

        @Override
        public void destroyItem(View collection_view, int collection_position, Object collection_object) {
            ((ViewPager) collection_view).removeView((View) collection_object);
        }

        @Override
        public void finishUpdate(@NonNull View container) {

        }

        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

        }

        /**
         * Together with the empty restoreState, returning null means the adapter keeps no state
         * across recreation; the start page comes from the intent again.
         */
        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(@NonNull View container) {

        }

        @Override
        public boolean isViewFromObject(View collection_view, Object collection_object) {
            return collection_view.equals(collection_object);
        }

        /**
         * An entry with NOTIFYID gets the reply icon and uses that id, and any other entry gets
         * the forward icon and uses CONVERSATIONID. Which fetch runs is decided later by TYPE, not
         * by which id key was found.
         */
        private void conversation_related_work(int conversation_position, View view){
            ImageView conversationIcon = view.findViewById(R.id.conversation_icon);
            HashMap<String, String> conversationObj = (HashMap<String, String>) conversation_arrayList.get(conversation_position);
            String conversationId = "";
            if (conversationObj.containsKey("NOTIFYID")) {
                conversationId = conversationObj.get("NOTIFYID");
                conversationIcon.setBackgroundResource(R.drawable.ic_reply);
            } else {
                conversationId = conversationObj.get("CONVERSATIONID");
                conversationIcon.setBackgroundResource(R.drawable.ic_forward);
            }
            String conversationType = conversationObj.get("TYPE");
            String dateString=getDateString(conversationObj.get("CREATEDDATE"));
            new GetConversation(conversation_position,view,conversationId,conversationType,dateString).execute();
        }
    }

    /**
     * One task per page. onPreExecute hides the page and shows the loading view on the UI thread,
     * doInBackground fetches the record off it, and onPostExecute hides the loader and then either
     * fills and shows the page or shows the empty view. The loading and empty views belong to the
     * activity, so when several pages load at once, the task that finishes last decides their
     * state.
     */
    class GetConversation extends AsyncTask<Void, Void, Properties> {
        private View childView;
        private String conversationId;
        private String conversationType;
        private String date_text;
        private int conversation_position;
        View loadingView;

        public GetConversation(int conversation_position,View childView,String conversationId,String conversationType,String date_text) {
            loadingView = findViewById(R.id.loading);
            this.childView = childView;
            this.conversationId = conversationId;
            this.conversationType = conversationType;
            this.date_text = date_text;
            this.conversation_position = conversation_position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            childView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected Properties doInBackground(Void... params) {
            // Any exception from the fetch is printed and becomes a null result, which
            // onPostExecute shows as the empty view.
            try {
                if (!conversationType.equalsIgnoreCase("Notification")) {
                    return sdpUtil.getSingleConversationDetails(workerId,conversationId);
                } else {
                    return sdpUtil.getSingleNotificationDetails(workerId,conversationId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Properties result) {
            super.onPostExecute(result);
            loadingView.setVisibility(View.GONE);
            // The page is made visible again only on success; after a failure it stays GONE, as
            // onPreExecute left it.
            if (result != null) {
                sub_initScreen(childView, result, conversationType, date_text,conversation_position);
                childView.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.emptyView).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Binds the generated binding class to the first child of the content frame, which is the root
     * that setContentView inflated in initScreen, so this works only after initScreen has run.
     */
    @Override
    public ViewBinding getBinding() {
        return com.calvodex.sdp.msp.databinding.LayoutConversationDetailsBinding.bind(((android.view.ViewGroup) findViewById(android.R.id.content)).getChildAt(0));
    }
}
