/*
 * Lets the user grant read access to images with a switch before moving on to StartActivity.
 * Turning the switch on requests the permission only if it is denied. A grant checks and locks the
 * switch. A denial the system will no longer prompt for opens a settings dialog, and the
 * permission is checked again on return. The continue button clicks the start button, and both
 * open StartActivity in a cleared task.
 */
package vn.selviro.blur.background.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import utils.PermissionHelper;

import app.ads.AdsHelper;
import app.ads.NativeAdManager2;

import databinding.ActivityPermissionBinding;

import vn.selviro.blur.background.R;
import vn.selviro.blur.background.start.StartActivity;

public class PermissionActivity extends AppCompatActivity {

    /**
     * From API 33 image access needs READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
     */
    private final String storagePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            ? android.Manifest.permission.READ_EXTERNAL_STORAGE
            : android.Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * registerForActivityResult must be called before the activity is started, so both launchers
     * are registered at field initialisation.
     */
    private final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            this::onPermissionRequested);
    private final ActivityResultLauncher<Intent> settingsLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onPermissionResult
    );
    private ActivityPermissionBinding binding;

    /**
     * The result from the settings screen carries no grant state, so the real permission state is
     * read again.
     */
    private void onPermissionResult(ActivityResult result) {
        int granted = ContextCompat.checkSelfPermission(this, storagePermission);
        if (granted == PackageManager.PERMISSION_GRANTED) {
            // Once granted, the switch is disabled because the permission cannot be revoked from
            // this screen.
            binding.storageSwitch.setChecked(true);
            binding.storageSwitch.setEnabled(false);
        } else {
            binding.storageSwitch.setChecked(false);
        }
    }

    private void onPermissionRequested(boolean granted) {
        if (granted) {
            binding.storageSwitch.setChecked(true);
            binding.storageSwitch.setEnabled(false);
        } else {
            binding.storageSwitch.setChecked(false);
            // After a denial, a false result means the system will not show the prompt again, so
            // only the settings screen can grant it.
            if (!shouldShowRequestPermissionRationale(storagePermission)) {
                PermissionHelper.showSettingsDialog(this, settingsLauncher, getString(R.string.external_storage_permission));
            }
        }
    }

    /**
     * Unchecking does nothing. When setChecked(true) in the callbacks calls back into this method,
     * the permission is already granted, so no second request is made.
     */
    private void onStorageSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            int granted = ContextCompat.checkSelfPermission(this, storagePermission);
            if (granted == PackageManager.PERMISSION_DENIED) {
                permissionLauncher.launch(storagePermission);
            }
        }
    }

    private void openStartActivity(View view) {
        Intent intent = new Intent(this, StartActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the task, so back does
        // not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPermissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        AdsHelper.INSTANCE.setTransparentSystemBars(this, getWindow());

        binding.storageSwitch.setOnCheckedChangeListener(this::onStorageSwitchChanged);
        binding.openStartButton.setOnClickListener(this::openStartActivity);
        binding.continueButton.setOnClickListener(this::onContinueClick);

        NativeAdManager2.companion.getInstance().showNativeAd(this, null, "screen_permission");
    }

    private void onContinueClick(View view) {
        // performClick goes through the start button's listener, so both buttons take the same
        // path.
        binding.openStartButton.performClick();
    }
}
