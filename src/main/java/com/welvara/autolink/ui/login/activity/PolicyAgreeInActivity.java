/*
 * Shows three long legal texts in scrollable views and keeps a submit button disabled until two
 * consent checkboxes are both ticked, then moves on to the first settings screen. onCreate
 * inflates the layout and wires the views: both checkboxes report to onCheckedChanged, and the
 * submit button reports to onClick, which calls sendSettingActivity. The activity itself is the
 * single listener object for clicks and check changes, so agreeCheckBox1, agreeCheckBox2 and
 * submitButton are the shared state those callbacks read. The three legal texts are instance
 * fields filled when the object is constructed, which happens before the framework calls onCreate,
 * so they are ready when the text views are populated.
 */
package com.welvara.autolink.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.welvara.autolink.R;
import com.welvara.autolink.ui.BaseActivity;
import com.welvara.autolink.ui.setting.SettingFirstActivity;
import com.welvara.autolink.utils.MultiLanguageUtil;

/**
 * 条款同意页
 */
public class PolicyAgreeInActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * First of the two consent boxes. It is null until onCreate has run past its findViewById, and
     * onCheckedChanged reads it on every check change of either box, so no check-change callback
     * may run before that assignment. Its checked state is one half of the condition that enables
     * submitButton.
     */
    private CheckBox agreeCheckBox1;
    /**
     * Second consent box, paired with agreeCheckBox1 through the same listener. Neither box alone
     * enables the button; both must be checked at the same moment. There are two boxes but three
     * text views, so the third text view has no box of its own.
     */
    private CheckBox agreeCheckBox2;
    /**
     * 提交的按钮
     */
    private Button submitButton;

    /**
     * The steps run in a fixed order: base setup and layout inflation first, because every
     * findViewById below searches the inflated layout; then the checkbox listeners, the inherited
     * header image, the submit button, and last the three text views. The listeners are attached
     * before submitButton is assigned. A check change fired in that gap would reach
     * onCheckedChanged while submitButton is still null, and nothing in this method changes a
     * checked state there, so any new step that ticks a box must come after the button lookup.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        // Android requires every onCreate override to call the superclass first; leaving this out
        // makes the framework throw SuperNotCalledException when the activity starts.
        super.onCreate(savedInstanceState);
        // Inherited field, set to 0 before the layout is inflated. Its effect is decided by
        // BaseActivity; this class writes it only here and never reads it.
        pageGb = 0;
        // Every id looked up below must belong to this layout. Otherwise findViewById returns null
        // and the very next setter call on that view throws NullPointerException inside onCreate,
        // which crashes the page before it is shown.
        setContentView(R.layout.activity_policy_agree_in);
        // The title text is not taken from the layout; it is the string MultiLanguageUtil returns
        // for the application context and the key as written, so changing the displayed title
        // means changing that key or that helper's lookup, not a layout resource. setNaviTitle is
        // inherited, so where the title actually appears is decided by the base class.
        setNaviTitle(MultiLanguageUtil.getMultiLanguage(getApplicationContext(),"autolink_r_configuration/private_policy"));

        // The activity registers itself, so both boxes share one onCheckedChanged that does not
        // distinguish which box fired. It simply rereads both boxes' current states each time.
        agreeCheckBox1 = findViewById(R.id.cb_policy_agreed1_in);
        // Registering the listener here also means any later programmatic setChecked on this box,
        // including one made by the framework while restoring saved view state after onCreate,
        // goes through onCheckedChanged and recomputes the button.
        agreeCheckBox1.setOnCheckedChangeListener(this);
        // Looked up the same way as the first box; the same id rule and null risk apply.
        agreeCheckBox2 = findViewById(R.id.cb_policy_agreed2_in);
        // Same shared listener. Checking this box alone still leaves the button disabled, because
        // the callback requires both boxes.
        agreeCheckBox2.setOnCheckedChangeListener(this);
        // The inherited sosImageView gets R.drawable.title_rsa_dis from the application context,
        // replacing whatever image it had before. ContextCompat.getDrawable is used so the
        // drawable resolves the same way on older and newer API levels.
        sosImageView.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.title_rsa_dis));
        // Turns off clickability so the view does not react to taps as a click. On Android, a
        // later setOnClickListener call on this view turns clickability back on, so anything that
        // attaches a listener to it after this line undoes this step.
        sosImageView.setClickable(false);
        // Looked up only after both checkbox listeners are attached; onCheckedChanged depends on
        // this field being non-null by the time any box changes state.
        submitButton = findViewById(R.id.policy_submit_in);
        // The activity is the click listener. onClick filters by view id, so the same listener
        // object can serve other views without triggering navigation.
        submitButton.setOnClickListener(this);
        // The button starts disabled and only onCheckedChanged turns it on. The enabled state is
        // not computed here from the boxes, so this line assumes both boxes start unchecked.
        // Example: open the page, tick box one, and the button stays off; tick box two, and it
        // turns on.
        submitButton.setEnabled(false);

        // First text view; it receives the acceptance text, not the field declared first after it.
        TextView textView1 = findViewById(R.id.tv_policy_agreed1_in);
        // ScrollingMovementMethod makes the TextView scroll its own content by touch. This only
        // has a visible effect when the view's height is smaller than its text, so the layout must
        // bound that height. Each view gets its own instance rather than a shared one.
        textView1.setMovementMethod(new ScrollingMovementMethod());//使Textview里面的内容滚动
        // The string fields are declared below the methods, but Java runs instance field
        // initializers during construction, before the framework calls onCreate. The text is
        // therefore already set here and is never null.
        textView1.setText(ACCEPTANCE_OF_TERMS_OF_SERVICE);
        // Second text view; it receives the terms text, which is declared last among the three
        // fields.
        TextView textView2 = findViewById(R.id.tv_policy_agreed2_in);
        // Same scrolling setup as the first view, with its own ScrollingMovementMethod instance.
        textView2.setMovementMethod(new ScrollingMovementMethod());//使Textview里面的内容滚动
        // Here the terms text is shown in the middle view, so the on-screen order (acceptance,
        // terms, privacy) differs from the declaration order of the fields (acceptance, privacy,
        // terms).
        textView2.setText(TERMS_CONDITIONS);
        // Third text view; it has no matching consent checkbox.
        TextView textView3 = findViewById(R.id.tv_policy_agreed3_in);
        // Same scrolling setup. Without it, a long text in a height-bounded view would be cut off
        // with no way to reach the rest.
        textView3.setMovementMethod(new ScrollingMovementMethod());//使Textview里面的内容滚动
        // Shows the privacy text last, which completes the view-to-field mapping: view 1 gets
        // acceptance, view 2 gets terms, view 3 gets privacy.
        textView3.setText(PRIVACY_POLICY);
    }

    /**
     * Handles every click routed to this activity. Because super.onClick compiles, BaseActivity
     * declares an onClick(View) that this overrides.
     */
    @Override
    public void onClick(View view) {
        // The base class sees every click first, including taps on the submit button, before this
        // class checks the id. Whatever the base does runs before navigation starts.
        super.onClick(view);
        // Dispatch is by id rather than by object identity, so a click from any view whose id
        // matches policy_submit_in triggers navigation.
        int id = view.getId();
        // Only the submit button's id leads anywhere. Any other id does nothing more here after
        // the base call. A disabled button delivers no clicks, so reaching this branch means both
        // boxes were checked when the tap happened.
        if (id == R.id.policy_submit_in) {
            // Navigation is the only effect of submitting. The checked states are not saved or
            // sent anywhere in this class.
            sendSettingActivity();
        }
    }

    // 进入设置页并关闭当前页
    private void sendSettingActivity() {
        // An explicit intent aimed at SettingFirstActivity inside this app, using this activity as
        // the context so the new screen joins the current task.
        Intent intent = new Intent(this, SettingFirstActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, if a SettingFirstActivity instance is already in the
        // task, every activity above it is removed, and that same instance receives the intent
        // through onNewIntent instead of being recreated. If none exists, a new one is started
        // normally. Example: with a task holding Settings and then this page, the result is just
        // the existing Settings instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The intent is queued before finish, so the settings screen is launched even though this
        // page ends right after.
        startActivity(intent);
        // Removes this page from the back stack, so pressing back on the settings screen does not
        // return to the consent page. Without it, the user could reopen it and submit again.
        finish();
    }
    /**
     * One callback serves both checkboxes. The CompoundButton argument and the boolean are
     * ignored, and the states are reread from the fields, so the result is the same whichever box
     * fired and in whatever order the boxes were ticked.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      // The button is enabled only when both boxes are currently checked. Trace: box one ticked
      // gives true and false, so it stays off; box two ticked gives true and true, so it turns on;
      // box one unticked gives false and true, so it turns off again. Both fields must be non-null
      // here, which the order of steps in onCreate provides.
      if(agreeCheckBox1.isChecked() && agreeCheckBox2.isChecked()){
          // Enabling lets taps reach onClick, which is the only path to the settings screen.
          submitButton.setEnabled(true);
      } else{
          // Any state other than both checked disables the button, including unticking a box after
          // both were ticked. Without this branch, the button would stay enabled after consent was
          // withdrawn.
          submitButton.setEnabled(false);
      }
    }

    // 接受条款和服务
    private String ACCEPTANCE_OF_TERMS_OF_SERVICE = "Thank you for choosing the software Hyundai Auto Link Application of Hyundai Motor India Limited (HMIL).\n" +
            "\n" +
            "These Terms and Conditions along with the Privacy Policy mentioned below, form a contract between you and HMIL in respect of use of the Application.\u00a0 The Application gives you access to various interactive features and digital services, some of which may be provided by third parties and may utilize data collected from You or the Vehicle.  \n" +
            "\n" +
            "For your own benefit and protection, please read the Terms and Conditions set out herein with respect to the usage of this Hyundai Auto Link Mobile Application (Application) of HMIL through your Mobile Handphone or Tablet (Device) that is linked through Bluetooth to the factory installed Hardware within your Vehicle (hereinafter collectively called as \u201cService\u201d), carefully before you register for, accessing or using the Service of HMIL. You understand and acknowledge that the Service is provided through your Device and may rely on your Data Plan as per applicable charges by your Telecom Operator.\n" +
            "\n" +
            "By downloading, activating, registering for, receiving, using or otherwise access the Service through your Device, you confirm that you have read, understood and accepted these Terms and Conditions and are legally bound by these Terms and Conditions, and all other terms and conditions that govern HMIL Website, as may be amended from time to time (collectively, the \"Terms and Conditions\") and they will continue to apply every time you use the Service.  If you do not accept any of the Terms & Conditions stated herein do not activate or use the Service.";

    // 隐私政策
    private String PRIVACY_POLICY = "At Hyundai Motor India Limited (\"HMIL\", \"we\", \"us\" or \"our\"), we respect and recognise the importance of your privacy and appreciate that your personal information is very important to you.  Our goal is to provide you with a personalized experience that delivers the information, resources and service that are most relevant and helpful to you. In order to achieve this goal, we may collect information during your visits to understand what differentiates you from each of our millions of other users.  In order to demonstrate our commitment to your privacy, we have prepared this Privacy Policy.\n" +
            "\n" +
            "This Privacy Policy explains what personally identifiable information of yours is collected, sets out key information regarding our collection, use, disclosure and storage of your personal information, how and when we might use your information, how we protect your information, and of your ability to access and correct it. In order to fully understand your rights, we encourage you to read this Privacy Policy. HMIL reserves the right at any time at our discretion and without notice to change this Privacy Policy simply by posting such change on the Website/Application. Continued usage of the Website/Application following changes to these terms will mean that you accept these changes. Please check our Privacy Policy regularly for updates.\u00a0\n" +
            "\n" +
            "The Website/Application may contain links to other sites of HMIL and/or third party sites; HMIL is not responsible for the privacy practices or the content of the Websites which are not under the control of HMIL.\n" +
            "\n" +
            "1. What personally identifiable information does HMIL gather /track and holds about you?\n" +
            "The type of personal information HMIL collects from or about you and holds depends on the circumstances in which the information is collected.\u00a0\n" +
            "\n" +
            "\u2022\tWe may collect information about your contact details (including your name, address, email address, phone, mobile numbers and social media handles) and demographic information about your age, gender and occupation.\u00a0\n" +
            "\u2022\tWe may use to send you information about Promotions & Offers, Contests (both Online & Offline) or invite you to events which we think could be of interest to you.\u00a0\n" +
            "\u2022\tWe may require other personal information from you, such as a copy of your driver's licence or PAN Card, AADHAR details etc. if you participate in a test drive or your financial information if you are seeking or obtain finance for the purchase of a HMIL vehicle.\u00a0\n" +
            "\u2022\tWe may collect information about your HMIL vehicle, including its number plate and vehicle identification number (VIN). \u00a0\n" +
            "\u2022\tWe may also collect answers you provide to questions we ask and other information relating to your dealings with HMIL or HMIL dealers (such as details of vehicle/s purchased and service & repair history). \u00a0\n" +
            "\u2022\tIf you register/use our Application or the Service, we may also collect information (some of which may be personal information about you), including:\u00a0\n" +
            "-\tthe trip log information viz., number of trips with start & end time, start & end location and distances that you have driven;\u00a0\n" +
            "-\tGeolocation viz., the location of your vehicle, including historical locations;\u00a0\n" +
            "-\tVehicle diagnostic information, such as tyre pressure, oil level, , fuel level in the tank & engine information, vehicle maintenance status and other vehicle status;\u00a0\n" +
            "-\tvehicle driving information, such as speed, braking and acceleration information; \n" +
            "-\tairbag system status including airbag deployments, and\u00a0\n" +
            "-\tmobile phone information such as number, model, operating system and personal\n" +
            "location data where you have activated location services on your mobile device.\u00a0\n" +
            "\n" +
            "\u2022\tIf you request or receive roadside assistance services, we may collect information about where (e.g, location) and when (viz., date, time) you requested roadside assistance services and the assistance service that is required.\u00a0\n" +
            "\n" +
            "\u2022\tUpon your visit to/usage of our Application/website our host may record your server IP address, domain name, the date and time of your visit and the pages viewed etc. This information may be collected using cookies. User preferences are stored in cookies, which track user trends and patterns of use, and allow our Application to interact more efficiently with you.\u00a0\n" +
            "\n" +
            "\u2022\tIn addition to the types of personal information identified above, HMIL may collect personal information as otherwise permitted or required by law.\u00a0\n" +
            "\n" +
            "\n" +
            "2. What does HMIL do with the information?\n" +
            "The purposes for which we collect, hold, use and disclose your personal information will depend on the circumstances for which we collect it. In general, we may use and disclose your personal information for the purposes for which we collect it and related purposes which you would reasonably expect and as otherwise authorised or required by law. Specific purpose for which we may collect, hold, use and disclose personal information include:\u00a0\n" +
            "\u2022\tto send you information or contact you when necessary;\n" +
            "\u2022\twe collect your personal information so that we can do business together and for reasons related to our business operations, such as to ensure we deliver quality products and services to our customers and potential customers;\u00a0\n" +
            "\u2022\tto respond to your enquiries about our HMIL vehicles, parts, accessories, services or offers; \u00a0\n" +
            "\u2022\tto process sales orders and administer accounts, warranty records and vehicle service records; \u00a0\n" +
            "\u2022\tto provide you and our authorised dealers with necessary support;\u00a0\n" +
            "\u2022\tto attend to or assist in the servicing or repair of your HMIL vehicle, including the provision of roadside assistance services and online vehicle service & repair booking facilities with or for our authorised dealers; \u00a0\n" +
            "\u2022\tfor product development, market research, and other marketing and promotional activities; \u00a0\n" +
            "\u2022\tto carry out our legal compliance obligations, such as to conduct a product safety recall where necessary;\u00a0\n" +
            "\u2022\tto provide you with notifications and information about your HMIL Vehicle;\u00a0\n" +
            "\u2022\tto inform you of a field service action affecting your HMIL Vehicle;\u00a0\n" +
            "\u2022\tto send you service & renewal reminders;\n" +
            "\u2022\tto contact you directly or through our service providers and research agencies, to obtain your feedback and find out your level of satisfaction with our products, services and our authorised HMIL dealers; \u00a0\n" +
            "\n" +
            "HMIL records the basic information about your visits to its Website/Application usage, for systems administration, statistical and troubleshooting purposes.  We use your IP address to help diagnose problem with our server and to administer our website/Application.\n" +
            "\n" +
            "3. Consequences if you don\u2019t provide your personal information?\u00a0\n" +
            "If we are unable to collect personal information we require, we may not be able to do business with you or advise you of information in relation to HMIL vehicles, parts, accessories or HMIL services or offers. \n" +
            "\n" +
            "\n" +
            "4. With whom does HMIL share the information?\n" +
            "HMIL does not sell or rent your personally identifiable information to any third parties. Generally, HMIL as it deems appropriate, may disclose/share your personal information to third parties viz., affiliates, auditors, authorized dealers, third party, legal advisers and marketing partners contracted to provide services on our behalf in connection with the purposes described in this Privacy Policy. This may include:\u00a0\n" +
            "\n" +
            "\u2022\tHMIL and our authorised dealers share personal information about HMIL customers and prospective customers, so we may disclose your personal information to our authorised dealers and vice versa.\u00a0\n" +
            "\u2022\tour employees, officers, contractors, service providers and agents (such as marketing agencies, market research providers, roadside assistance service providers, insurance providers, financiers, website and data hosting providers and other IT suppliers);\u00a0\n" +
            "\u2022\tour related and affiliated companies; \u00a0\n" +
            "\u2022\tour authorised dealers and technology service providers in connection with the operation of the service. \n" +
            "\u2022\tinsurance providers in order for them to provide tailored insurance policies to you;\u00a0\n" +
            "\u2022\tthird parties that require the information for law enforcement or to prevent a serious threat to public safety; and\u00a0as otherwise permitted or required by law.\u00a0\n" +
            "\n" +
            "Your provision to us, our authorised dealers, or agents of your personal information will constitute your consent for us to disclose this information as described in this Privacy Policy.\u00a0\n" +
            "\n" +
            "You expressly authorize HMIL to store/transfer the personal data i.e. personally identifiable Information, Vehicle Information, Demographic Information or Usage Information, that voluntarily supplied herein and process and use it by HMIL or its affiliates/associates/Dealers/Agencies/ Representatives to fulfil your requests for products and Service and to contact you through outbound call by Telephone/Mobile Numbers or send SMS or Email for offers, marketing and/or promotions, product related information, newsletter, market survey, poll, research, study, programs, enquiries about offerings, services, service reminders and other legitimate purposes. Your account information is password-protected and HMIL has taken adequate security measures to secure access to your personal data. \n" +
            "\n" +
            "\n" +
            "5.  How HMIL protects your information?\n" +
            "The privacy and protection of your personally identifiable information is vitally important to us. All personally identifiable information accumulated will be acquired, processed, and used according to the applicable regulations governing the protection of personally identifiable information for the sole purpose of managing and maintaining HMIL\u2019s own legitimate business interests.  Any user statistics that we may provide to prospective advertisers or partners regarding your HMIL website usage are provided in the aggregate only and do not include any personally identifiable information about any individual user. Despite our efforts to protect your personally identifiable information through security procedures commensurate with industry standards, we cannot ensure or warrant the security of any identifiable information you transmit to us. You transmit all such information at your own risk.  We exclude all liability (including in negligence) for the consequences of any unauthorised access to, disclosure of, misuse of or loss or corruption of your personal information.\u00a0\n" +
            "\n" +
            "\n" +
            "6. Third party websites\u00a0\n" +
            "Our Application/Website may contain links to Applications/websites owned or operated by third parties, including owned or operated by third party service providers affiliated with HMIL. We take no responsibility for the privacy practices or content of other Applications/websites. Other Applications/websites may contain their own privacy policies and their owners or operators are responsible for informing you about their security and privacy practices. We recommend that you thoroughly read the privacy policies of these third party applications/websites.\u00a0\n" +
            "\n" +
            "\n" +
            "If you post information in our website/application or to our social media channels, you acknowledge that such information may be publicly available. We recommend that you use your discretion in deciding what information you upload to such websites.\n" +
            "\n" +
            "7. Access & Correction\u00a0\n" +
            "You have the choice to opt-in/opt-out of sending via an embedded telecommunication or your connected Bluetooth Device to contact third party or collecting and sending your Vehicle\u2019s diagnostic, location and trip log information or not to use Application or Service. \n" +
            "\n" +
            "You may seek access to your personal information or vehicle information and we will provide you with access in accordance with the Application. We may require that you provide suitable identification for security purposes before allowing you to access your personal information. We may also charge an access fee to cover the reasonable cost of retrieving the information and supplying it to you. Access to your personal information may be refused in a number of circumstances, such as where the information relates to anticipated legal proceedings or the request for access is frivolous or vexatious. We rely on accuracy of personal information as provided to us both directly (from you) and indirectly. Therefore, it is very important that the personal information we hold about you is accurate, complete and up to date. If you become aware that any personal information which we hold about you is incorrect, incomplete, misleading, irrelevant or not up to date, please contact us using our details below to correct or update your personal information.\u00a0\n" +
            "\n" +
            "\n" +
            "Hyundai Motor India Limited\n" +
            "1st Floor\n" +
            "Example House\n" +
            "Plot No 1 Example Street,\n" +
            "Example Town\n" +
            "Example City \u2013 000000\n" +
            "Phone: 000-00000000\n" +
            "Fax: 000-00000001\n" +
            "\n" +
            "Call us for enquiry/ feedback at 0000-00-0000 or 000-0000-0000\n" +
            "\n" +
            "For enquiry/ feedback email us on followings:\n" +
            "\u2022\tFor Sales: sales@contact.example\n" +
            "\u2022\tFor Service: service@contact.example\n" +
            "\n" +
            "For a better response, we request you to provide your vehicle registration number and contact number in your email.\n" +
            "\n" +
            "\n" +
            "\u00a9 2017 Hyundai Motor India Ltd. All rights reserved.";

    // 条款和条件
    private String TERMS_CONDITIONS = "In these terms and conditions, \"you\" and \"your\" mean the individual (\u201cthe User\u201d) who is using the Services.\u00a0 \n" +
            "\n" +
            "1.\tGENERAL\n" +
            "You represent and warrant that you have full power and authority to enter into this Contract and you are Indian Citizen of age eighteen (18) years and above.\n" +
            "\n" +
            "By installing the Application, provided by HMIL, the Service and any upgrades from time to time and any other software or documentation which enables the use of the Application, you agree to be bound by these terms of use (\u201cterms\u201d). \n" +
            "\n" +
            "Your Vehicle must be equipped with the factory installed OBD Hardware, that will read the ECU data to provide the Vehicle Telematic Services.  Additionally, you must have a wireless compatible Device with inbuilt Bluetooth technology. Moreover, you need to visit Online Application Store to download and install Application  onto your Device in order to utilize the Services, internet connection through Wi-Fi or Indian Telecom Cellular network connection with appropriate Data plan and also you must have an active account to receive access to the features available through the Services. \n" +
            "\n" +
            "You agree and understand that the Service is dependent upon Device compatibility, Bluetooth connectivity with the Hardware in the Vehicle, each of which can limit the ability to receive support by You from HMIL or third party engaged by HMIL. \n" +
            "\n" +
            "You acknowledge that when you use your Vehicle by connecting the Application through the Bluetooth of your Device with the Hardware installed within your Vehicle, the Service collects, records and stores information that is further described in the Privacy Policy below.\n" +
            "\n" +
            "You understand that Device requirement may change at any time, without notice and that future access to the Application may require acceptance of additional agreements or a newer version of these Terms.\n" +
            "\n" +
            "The mobile device or other user devices, onto which the Application is installed, MUST have Internet-enabled, adequate network coverage of Indian Telecom Operators,  and should have appropriate operating system and software required for the Application to work, and the Hardware must be properly installed in your vehicle, synced through Bluetooth with your Device for activation with the server of HMIL.\n" +
            "\n" +
            "\n" +
            "2.\tLIMIT TO USERS \n" +
            "The Application, containing information on HMIL, its products, services, offers, promotions etc. is intended for use only in India.  The Application allows you to access certain functionality available on HMIL website. Such access will be governed by HMIL Website Terms of Use. \n" +
            "\n" +
            "Any personal information you supply to HMIL while using the Application will be used by HMIL in accordance with the Privacy Policy specified herein below.\n" +
            "\n" +
            "\n" +
            "3.\tCONDITIONS OF USE:\n" +
            "You understand, acknowledge and agree that:\n" +
            "a)\tyou will only use the Service and the Application, currently made available to you free of charge, solely and exclusively for your own personal, private, non-commercial use and on Device with SIM Number from an Indian Telecom Operator, belonging to you; HMIL reserves the right to amend or withdraw the Application or change for the application or service provided to you in accordance with the terms at any time for any reason.\n" +
            "b)\tThe Application makes use of the data (internet) network of the Indian Telecom Operator to send data among your Device, your Vehicle and HMIL\u2019s Server/Call Center. The Terms of Agreement with your respective Indian Telecom Operator will continue to apply when using the Application and depending on your Data Plan with the Indian Telecom Operator, you may incur charges and other fees to provide access to network connection services for the duration of the connection with accessing the Application or any such third party charges as may arise.  You accept responsibility for any such charges that arise.\n" +
            "c)\tyou will at all times comply with (and your use of the Service and the Application will at all times be in compliance with) the Terms and Conditions, all applicable laws, rules and regulations, and you will not allow any other party to use the Service or the Application for or in connection with any illegal purpose or activity.\u00a0 \n" +
            "d)\tuse of the Application including the Service is at your own risk and you are solely responsible for the use of any data, information or services obtained through the use of the Service; \n" +
            "e)\tthe Service is provided as a convenience to you.\u00a0 The information accessible through the Service is more limited than the information available through the HMIL website; \n" +
            "f)\tin the event that you fail to comply with the Terms and Conditions or your account with HMIL is closed, all rights granted to you in relation to the Application and the Service shall immediately come to an end and you will immediately destroy all copies of the Application.\n" +
            "g)\tIf you sell your vehicle, it will be your responsibility to inform the new owner of your vehicle about this service. Post ownership change, this Terms and Conditions will be applicable to the new owner, provided the new customer decides to avail this service.\n" +
            "\n" +
            "If you have purchased your Vehicle from a previous owner, you must disable access and terminate the previous owner\u2019s account.  If you fail to do so, the previous owner may continue to have access to Vehicle information that is collected as you use the Vehicle. If you wish to disable a previous owner\u2019s access to the Service, you must either bring your Vehicle to HMIL Dealer or call HMIL Customer Care.  You will be required to submit proof of ownership before a previous owner\u2019s account is disabled.  HMIL is not responsible or liable for any claims, damages or liability that may arise from any User\u2019s failure to timely disable a previous vehicle owner\u2019s access and use of an account.\n" +
            "\n" +
            "\n" +
            "4.\tLICENCE AND RESTRICTIONS ON USE:\n" +
            "You are hereby granted a limited, non-exclusive, non-transferable, non-assignable, royalty free revocable licence to view and use the Application (which shall include future updates made available to you from time to time in India for your personal use, provided you understand that such updates may be subject to additional terms in respect of which you will be notified at the time such update is made available) from your Device to access the Service in accordance with the Terms and Conditions.\n" +
            "\n" +
            "You will not:\u00a0 \n" +
            "a)\talter, modify, adapt or translate the whole or any part of the Application, or any other computer software made accessible to you or otherwise and use the Service, or perform maintenance on the Application, \n" +
            "b)\tcopy, reproduce, duplicate, compile, disseminate, reverse engineer, disassemble, decompile, transfer, exchange disable any features, or otherwise derive the source code for the Application or any component of the Application or the Service whatsoever, in whole or in part; \n" +
            "c)\tmerging the Application or any component thereof into any other programs or create derivative works based on any component of the Application; \n" +
            "d)\tuse the Application in whole or in part or any confidential information relating thereto to create software that is functionally equivalent to the Application or any part thereof; \n" +
            "e)\tlicense, sublicense, sell, disseminate, broadcast, transmit, or otherwise distribute the Application or the Service in any form or by any means, or otherwise transfer, assign, manipulate, or grant any rights of use or any other rights in respect of the Application or the Service, or any part thereof, or the information contained therein, to any other party; \n" +
            "f)\tremove or tamper with any proprietary notices or labels, including copyright notices or data source attributions, attached to or contained within the Application or the Service;\n" +
            "g)\tuse the Application or the Service in any way that may lead to the encouragement, procurement or carrying out of any unlawful or criminal activity or which may cause any harm or injury to any person;\n" +
            "h)\tcause damage to any of the websites, servers, systems or equipment used in the provision of the Service by HMIL or any other third party, and you may not access or attempt to access any user data or to penetrate any of the security measures relating to the Service; and will in all cases indemnify and hold harmless HMIL from any and all Claims in respect thereof.\u00a0\n" +
            "\n" +
            "\n" +
            "5.\tINFORMATION ABOUT SERVICE & HARDWARE LIMITATIONS\n" +
            "a)\tSome features available through the Application may not be available due to Device incompatibility,  remote or enclosed areas or the area that you are driving with minimal or no network coverage may affect the type or quality of Service that HMIL can provide or other problems that is beyond HMIL or third party\u2019s control that may prevent from providing the Service to You at any particular time or place or that may impair the quality of Service.\n" +
            "b)\tIf the Application interacts with GPS based navigation capabilities on your Vehicle, the routing and map data that it provides to you is based on the current map information available which may be provided by a third party and may be inaccurate or incomplete. If you utilize map or navigation functionality available through the GPS function of the Application, You acknowledge and agree to be bound by third party\u2019s Terms of Use.\n" +
            "c)\tThe information available via content based services such as maps, dealer location data etc. which may or may not be complete or accurate at all times.  You understand that when the Service is active in your Vehicle, your Vehicle\u2019s information will be sent to the third party and you consent to the delivery and sharing of such information.\n" +
            "\n" +
            "\n" +
            "6.\tACCESS\n" +
            "You are solely responsible for all information entered through or electronically transmitted to us through the Service using your sign-on password, and/or access code, and you accept that all such data transmissions are undertaken at your own risk.\u00a0 HMIL is not liable for any error made by you in entering any details or providing any orders and you agree that HMIL shall be entitled to rely upon orders received from you using your sign-on password.  You must always keep confidential, and will take all necessary precautions to ensure the confidentiality and security of all of your access credentials, and will take all necessary precautions to prevent unauthorized access to the Service.\n" +
            "\n" +
            "\n" +
            "7.\tSOFTWARE, HARDWARE & EQUIPMENT\n" +
            "a)\tThis Application is available to a compatible mobile phone or handheld mobile devices with Apple iOS devices running on iOS5 & above and Android OS Operating Systems devices running on Android 4.4 & above, with Bluetooth connectivity/internet access. The version of the Application software may be upgraded from time to time in various manners and potentially without notifying you first or through a push notification to your Device, to add support for new functions and services.  Such changes may affect or erase data stored in your Device or received from your Vehicle, for which HMIL is not responsible.  HMIL will use reasonable efforts to make the Application available at all times. However you acknowledge the Application service is provided over the internet and mobile networks and so the quality and availability of the Application may be affected by factors outside HMIL\u2019s reasonable control. Your Vehicle\u2019s Hardware may also include Software that HMIL may need to change from time to time.  You agree to allow this to be done through a recall without cost to you.\n" +
            "b)\tHMIL, and third party, do not accept any responsibility whatsoever for unavailability of the Application, or any difficulty or inability to download or access content or any other communication system failure which may result in the Application being unavailable.\n" +
            "c)\tHMIL will not be responsible for any support or maintenance for the Application. \n" +
            "\n" +
            "\n" +
            "8.\tPROPRIETARY RIGHTS \n" +
            "a)\tAll ownership, rights, title, interest, database rights and other intellectual property rights of any nature in the Application together with the underlying software code, all information, data, text, software, music, video clips, animation, sound, photographs, images, pictures, graphics, messages, tags, or other materials and the Service, including, but not limited to, all trade names and any and all copyright, patents, trademarks, and service marks relating thereto, are and shall remain the property of HMIL and/or its licensors and other third parties, to the extent applicable, and nothing herein shall be construed as granting any rights therein to you.\u00a0 You acquire no right, title or interest whatsoever in or to the Application or the Service, as either of them exist now or in the future.\n" +
            "b)\tAll intellectual property rights owned by third parties in any Information provided by third parties shall at all times remain the property of such third parties. Your use of such Information is subject to the terms and conditions of each applicable third party.\u00a0 HMIL accepts no liability for any Information provided by third parties and makes no representations or warranties that such Information will be accurate or timely. \n" +
            "\n" +
            "\n" +
            "9.\tTERMINATION AND MODIFICATION\n" +
            "You understand, acknowledge and agree that HMIL may in its sole discretion, at any time: \n" +
            "a)\tmodify any part of the Service and/or change the terms and conditions upon which the Service is provided to you, \n" +
            "b)\tdiscontinue temporarily or permanently, or terminate the Service in part or in its entirety, \n" +
            "c)\twithout notice terminate or otherwise limit your access to the Service at any time for any reason, including, without limiting the generality of the foregoing, in the event that HMIL believes that you are in breach of or have failed to comply with any of the Terms and Conditions or in the event that HMIL believes that you are using the Service illegally, fraudulently or improperly, in which event all rights granted to you hereunder shall immediately cease without notice to you.\u00a0 \n" +
            "d)\tHMIL shall not be liable to you or to any third party for any modification, suspension or\u00a0discontinuance of the Service.\n" +
            "e)\tUpon any termination, (i) the rights and licenses granted to you herein shall terminate; (ii) you must cease all use of the Application.\n" +
            "\n" +
            "\n" +
            "10.\tLIMITATION OF LIABILITY \n" +
            "a)\tYou acknowledge that the Service and the Application utilize complex computer/ Hardware and telecommunications networks and that, as such, continued, uninterrupted and error free access to the Service and/or the Application cannot be guaranteed.\u00a0  In the light of the foregoing, HMIL or any third party, officers, directors, employees,\u00a0representatives, successors and assigns shall not be liable in any way for any loss or damage, direct or indirect, which may arise, from any outage, interruption, discontinuation or delay in the Service or the Application or any part thereof or any error contained therein, or from any other non-performance, defective performance or late performance due to any cause whatsoever, including errors due to malfunction of equipment, programs or operations of HMIL or any third parties, or negligence of HMIL  or any third party.\u00a0 \n" +
            "b)\tIn no event will HMIL be liable for any direct, indirect, special, punitive, exemplary or consequential losses or damages of whatsoever kind arising out of your use or inability to use or access or inability to access to the Service or Application or corruption/loss of Data, failure to transmit or receive any Data or your inability to use the Application/information on the Application, including loss of profit or the like whether or not in the contemplation of the parties, whether based on breach of contract, tort (including negligence) or otherwise.\n" +
            "c)\tHMIL is not liable to you for any damage or alteration to your equipment including but not limited to computer, handheld device or mobile phone as a result of the installation or use of the Application. \n" +
            "\n" +
            "\n" +
            "11.\tDISCLAIMER OF WARRANTIES\n" +
            "a)\tThe Service may be delayed, unavailable, not delivered and/or inaccurate from time to time due to a variety of factors, including technical reasons, for planned or unplanned maintenance or downtime, for editorial amendments or for any other reason.\u00a0 The Service may be adversely affected by the performance of and any outages on Device/ Bluetooth Connectivity / Telecom networks, or when you are not in an area of mobile coverage, or other factors beyond the control of HMIL or any third party, and neither HMIL nor any third party will be liable therefor.\n" +
            "b)\tAll uses of the Application and the Services, including their quality, performance, accuracy and reliability are at your sole risk.\n" +
            "c)\tThe Service and the Application, including any information provided in connection therewith are provided \u201cas is\u201d and \u201cas available\u201d, and all warranties, representations and guarantees, express or implied, are hereby disclaimed.\u00a0 Without limiting the generality of the foregoing, any and all warranties of merchantability, fitness for a particular purpose, suitability, reliability, accuracy, performance, compatibility or non-infringement or that the Service or the Application will be free from defects, errors, viruses, worms or harmful programs, or be of a satisfactory quality, are hereby expressly disclaimed or that access to the Application will be uninterrupted or error-free.  In addition, you understand that changes in third party technology or Government regulation may render the Application and/or Service obsolete and/or unusable.\n" +
            "d)\tNeither HMIL nor any third party provider makes any warranty, representation or guarantee as to the accessibility, reliability, communication links, accuracy, truth, timeliness, or completeness of any Information or data furnished through the Service.\u00a0\n" +
            "\n" +
            "\n" +
            "12.\tINDEMNIFICATION \n" +
            "You agree to defend, indemnify and hold HMIL, its Affiliates, officers, directors, employees,\u00a0representatives, successors and assigns, harmless from any and all claims, liabilities, costs and expenses, including reasonable attorneys' fees, arising\u00a0in any way from your use or misuse of the Application or Service or any violation of these Terms and Conditions or the Privacy Policy by you.\n" +
            "\n" +
            "\n" +
            "13.\tINDEPENDENT CONTRACTORS\n" +
            "You acknowledge that the usage of this Application or the Service by you does not constitute a joint venture, partnership, employment or agency relationship between you and HMIL.  You agree not to hold yourself as a representative, agent or employee of HMIL and HMIL shall not be liable for any representation, act or omission by you.\n" +
            "\n" +
            "\n" +
            "14.\tLAWS AND JURISDICTION\n" +
            "The interpretation of these terms and conditions shall be construed in accordance with and governed by the laws of India.  Any disputes arising under or in connection with the use of Application or Service or the Terms shall be subject to the exclusive jurisdiction of the Courts in Chennai, India.\u00a0\n" +
            "\n" +
            "\n" +
            "15.\tMISCELLANEOUS\n" +
            "If any part of these Terms and Conditions\u00a0is held invalid or unenforceable under any applicable law, the validity or enforceability of the remaining provisions contained herein shall not be affected in any manner whatsoever, and any such invalid or unenforceable provision shall be deemed to be severable and ineffective only to the extent necessary to render the remaining portions of these terms and conditions valid and enforceable.\u00a0\u00a0\u00a0The section titles in these Terms and Conditions are for convenience only, and have no legal or\u00a0contractual effect.\u00a0\u00a0You shall not transfer, assign, sublicense nor pledge in any manner whatsoever, any of your rights or obligations under these Terms\u00a0and Conditions. HMIL may transfer, assign sublicense or pledge in any manner whatsoever, any of its rights and obligations under these\u00a0Terms and Conditions to a subsidiary, affiliate or to any third party whatsoever, without notifying you or receiving your consent.\u00a0\u00a0If\u00a0you have any questions in relation to the Terms & Conditions or the Service or Application in general, please contact us at info@contact.example";
}
