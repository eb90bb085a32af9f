/*
 * Shows the permission guide with five permission rows (location, contacts, camera, storage,
 * phone) and reports back when the user confirms. onCreate binds the header, the five row
 * containers and the confirm button. initPermissionsView then looks up each row's title and
 * explanation text views inside that row's container. The confirm button finishes with result code
 * 1000 and PERMISSION_RESULT_WHERE set to 1, distinct from the background guide's 1001 and 2. The
 * row lookups depend on the containers already being bound, so the order of steps in onCreate
 * matters.
 */
package com.welvara.autolink.ui.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvara.autolink.R;

public class PermissionGuideActivity extends AppCompatActivity {
    TextView txtPermissions;

    /**
     * Row containers; the init methods below search each one for its own title and explanation
     * views.
     */
    ConstraintLayout layoutPermissionLocation;
    ConstraintLayout layoutPermissionContacts;
    ConstraintLayout layoutPermissionCamera;
    ConstraintLayout layoutPermissionStorage;
    ConstraintLayout layoutPermissionPhone;

    /**
     * A title and explanation pair for each permission row, bound by the matching init method
     * rather than directly in onCreate.
     */
    TextView txtPermissionLocation; // 위치
    TextView txtPermissionLocationExplain;
    TextView txtPermissionContacts; // 연락처
    TextView txtPermissionContactsExplain;
    TextView txtPermissionCamera; // 카메라
    TextView txtPermissionCameraExplain;
    TextView txtPermissionStorage; // 저장공간
    TextView txtPermissionStorageExplain;
    TextView txtPermissionPhone; // 전화
    TextView txtPermissionPhoneExplain;

    Button btnGotoCheckPermissions; // 권한확인

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_guide);

        txtPermissions = (TextView)findViewById(R.id.txtPermissions);
        layoutPermissionLocation = (ConstraintLayout)findViewById(R.id.layoutPermissionLocation);
        layoutPermissionContacts = (ConstraintLayout)findViewById(R.id.layoutPermissionContacts);
        layoutPermissionCamera = (ConstraintLayout)findViewById(R.id.layoutPermissionCamera);
        layoutPermissionStorage = (ConstraintLayout)findViewById(R.id.layoutPermissionStorage);
        layoutPermissionPhone = (ConstraintLayout)findViewById(R.id.layoutPermissionPhone);

        btnGotoCheckPermissions = (Button)findViewById(R.id.btnGotoCheckPermissions);

        // Literal label, not localized like the rest of the screen text.
        btnGotoCheckPermissions.setText("Ok");
        btnGotoCheckPermissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                // A caller checking the result sees code 1000 with extra value 1 when this guide
                // closes through the button.
                i.putExtra("PERMISSION_RESULT_WHERE", 1);
                setResult(1000, i);
                finish();
            }
        });


        // Must follow the container lookups above; calling it earlier would make every init method
        // search a null container.
        initPermissionsView();
    }


    /**
     * Binds each row's views in turn; each helper touches only its own container and fields, so
     * their order among themselves does not matter.
     */
    private void initPermissionsView() {
        initLocationPermission();
        initContactsPermission();
        initCameraPermission();
        initStoragePermission();
        initPhonePermission();
    }

    private void initLocationPermission() {
        // The lookup is scoped to the location container, so the id only has to exist within that
        // row.
        txtPermissionLocation = (TextView)layoutPermissionLocation.findViewById(R.id.txtPermissionLocation);
        txtPermissionLocationExplain = (TextView)layoutPermissionLocation.findViewById(R.id.txtPermissionLocationExplain);
    }

    private void initContactsPermission() {
        txtPermissionContacts = (TextView)layoutPermissionContacts.findViewById(R.id.txtPermissionContacts);
        txtPermissionContactsExplain = (TextView)layoutPermissionContacts.findViewById(R.id.txtPermissionContactsExplain);
    }

    private void initCameraPermission() {
        txtPermissionCamera = (TextView)layoutPermissionCamera.findViewById(R.id.txtPermissionCamera);
        txtPermissionCameraExplain = (TextView)layoutPermissionCamera.findViewById(R.id.txtPermissionCameraExplain);
    }

    private void initStoragePermission() {
        txtPermissionStorage = (TextView)layoutPermissionStorage.findViewById(R.id.txtPermissionStorage);
        txtPermissionStorageExplain = (TextView)layoutPermissionStorage.findViewById(R.id.txtPermissionStorageExplain);
    }

    private void initPhonePermission() {
        txtPermissionPhone = (TextView)layoutPermissionPhone.findViewById(R.id.txtPermissionPhone);
        txtPermissionPhoneExplain = (TextView)layoutPermissionPhone.findViewById(R.id.txtPermissionPhoneExplain);
    }

}
