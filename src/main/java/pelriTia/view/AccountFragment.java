package pelriTia.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.pelriTia.R;
import com.squareup.picasso.Picasso;

import java.io.File;

import dagger.android.support.AndroidSupportInjection;
import io.reactivex.disposables.CompositeDisposable;
import pelriTia.binding.ToolbarFormBinding;
import pelriTia.utils.BindingRxKt;
import pelriTia.utils.ImageUtils;
import pelriTia.viewmodels.EditProfileViewModel;

/**
 * {@link AccountFragment} contains form allowing user to create and
 * edit his account.
 */
public final class AccountFragment extends BaseFragment implements ActionMode.Callback {

    /**
     * File path the camera writes into. It is set in takePhoto before the camera starts and read
     * back when result code 1 arrives.
     */
    @Nullable
    private String photoPath;
    
    /**
     * Last action mode started when the view model turned editable.
     */
    @Nullable
    private ActionMode actionMode;
    
    public Picasso picasso;
    
    public EditProfileViewModel viewModel;
    public ToolbarFormBinding binding;
    
    private CompositeDisposable disposables;

    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    /**
     * True once an action mode has been started from the editable stream.
     */
    public Boolean hasActionMode() {
        return actionMode != null;
    }

    // region Overrides

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        binding = DataBindingUtil.inflate(inflater, R.layout.account_view, container, false);
        // A new set is created for each view, before any subscription below adds to it.
        disposables = new CompositeDisposable();
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
        
        binding.setViewModel(viewModel);
        
        // The form's toolbar becomes the activity's action bar. i() sets it again after an action
        // mode ends.
        this.getAppCompatActivity().setSupportActionBar(binding.toolbar);
        
        binding.toolbar.setNavigationOnClickListener(v -> {
            this.getActivity().onBackPressed();
        });

        // Every emitted photo reloads the image, with ic_placeholder passed to both placeholder
        // calls.
        disposables.add(BindingRxKt.toObservable(viewModel.getPhoto()).subscribe(photo -> {
            picasso.load(photo.getBig()).fit().centerCrop().transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation()).
                    placeholder(R.drawable.ic_placeholder).
                    error(R.drawable.ic_placeholder).
                    into(binding.flagIcon);
        }));

        this.getAppCompatActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getAppCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);

        return binding.getRoot();
    }

    @Override
    public void onAttach(Context context) {
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view , @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view , savedInstanceState);

        disposables.add(BindingRxKt.toObservable(viewModel.getSaving()).subscribe((save) -> {
            // The value is posted to the view so setLoading runs on the UI thread, whichever
            // thread emits it.
            view.post(() -> this.setLoadingVisible(save));
        }));


        // The listener receives a phone number. Its parsed region, lowercased, is used as a
        // drawable name; for example, region "GB" looks up drawable "flag_gb".
        viewModel.setPhoneListener((phoneNumber) -> {
            String region = this.getRegionCode(phoneNumber);
            if (region != null && this.getActivity() != null && this.getActivity().getPackageName() != null) {

                // get icon id for the flag
                Resources res = this.getResources();
                // getIdentifier returns 0 when no drawable has that name, so the icon is hidden
                // for regions without a flag.
                int flag = res.getIdentifier("flag_" + region , "drawable" , this.getActivity().getPackageName());

                if ( flag != 0) {
                    binding.icon.setVisibility(View.VISIBLE);
                    Drawable d = this.getResources().getDrawable(flag);
                    binding.icon.setImageDrawable(d);
                }else {
                    binding.icon.setVisibility(View.GONE);
                }
            }
        });

        binding.backButton.setOnClickListener(v -> {
            showPhotoChooser();
        });

        disposables.add(BindingRxKt.toObservable(viewModel.getEditable()).subscribe(value -> {
            if (value) {
                // A true value starts a new action mode. A false value ends the current one, if
                // any.
                this.actionMode = this.getAppCompatActivity().startSupportActionMode(this);
            }
            else if (this.hasActionMode()) {
                this.actionMode.finish();
            }
        }));
    }

    /**
     * Upload photo to profile.
     *
     * @param data {@link Uri} data.
     */
    private void uploadPhoto(Uri data) {
        // upload photo
        this.viewModel.setPhotoUri(data);
    }

    @Nullable
    private String getRegionCode(@NonNull String phoneNumber) {
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // "ZZ" is libphonenumber's unknown region, so only numbers in international form with
            // a leading + parse. Anything else throws and gives null.
            return phoneUtil.getRegionCodeForNumber(phoneUtil.parse(phoneNumber , "ZZ")).toLowerCase();
        }catch (com.google.i18n.phonenumbers.NumberParseException e) {
            return null;
        }
    }

     @Override
     public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
         // Only the save item saves. Returning true marks every click as handled.
         if (item != null && item.getItemId() == R.id.save) {
             this.viewModel.save();
         }
         return true;
     }

     @Override
     public boolean onCreateActionMode(ActionMode mode, Menu menu) {
         if (mode != null) {
             mode.getMenuInflater().inflate(R.menu.menu_settings_edit, menu);
             this.getAppCompatActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
             this.getAppCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
         }
         return true;
     }

     @Override
     public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
         if (menu != null) {
             // The save item is visible only while the editable value is true.
             menu.findItem(R.id.save).setVisible(viewModel.getEditable().get());

             this.getAppCompatActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
             this.binding.countryLabel.setVisibility(View.GONE);
         }

         return true;
     }

     @Override
     public void onDestroyActionMode(ActionMode mode) {
         if (this.getActivity() != null && this.getActivity() instanceof AppCompatActivity) {
             this.getAppCompatActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
             this.binding.countryLabel.setVisibility(View.VISIBLE);
         }

         // Any end of the action mode calls cancelEdit, including the end triggered when editable
         // turns false.
         this.viewModel.cancelEdit();
     }

     @Override
     public void onDestroyView() {
         super.onDestroyView();
         
         // An open action mode is ended first, then the form's toolbar is set again as the action
         // bar.
         if (this.hasActionMode()) {
             this.actionMode.finish();
         }

         // replace toolbar
         this.getAppCompatActivity().setSupportActionBar(binding.toolbar);
         disposables.dispose();
     }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera can outlive this process; its result is read back from photoPath.
        outState.putString("photoPath", photoPath);
    }

    /**
     * Show bottom sheet picker for profile photo.
     */
    private void showPhotoChooser() {

        // chooser view
        View view = this.getLayoutInflater().inflate(R.layout.account_bottom_sheet, null);

        // The sheet needs a non-null context. Without one, no chooser is shown.
        if (this.getContext() != null) {
            
            // bottom sheet
            BottomSheetDialog sheet = new BottomSheetDialog(this.getContext());
            sheet.setContentView(view);

            // camera and gallery buttons
            TextView camera = view.findViewById(R.id.camera);
            TextView gallery = view.findViewById(R.id.gallery);

            // open camera
            camera.setOnClickListener(v -> {
                this.openCamera();
                sheet.dismiss();
            });

            // open gallery
            gallery.setOnClickListener(v -> {
                this.openGallery();
                sheet.dismiss();
            });

            sheet.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode ,
                                           @NonNull String [] permissions ,
                                           @NonNull int [] results) {
        // Request code 1 is the camera and 2 is storage reading. openCamera, openGallery and
        // onActivityResult use the same numbers.
        switch (requestCode) {

            case 1:
                // An empty results array means the request was cancelled, and nothing is done.
                if (results.length > 0) {

                    // pick photo by taking
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        this.takePhoto();
                    }

                    // permission was denied. Display an error message
                    else if (results[0] == PackageManager.PERMISSION_DENIED) {

                        // Permission denied with checking "Do not ask again".
                        if (!this.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            // permission wasn't granted and it will not ask again.
                            this.showPermissionDenied(R.string.account_camera_permission);
                        }
                    }
                }
                break;

            // Same flow as case 1, for reading images from storage.
            case 2:

                // If request is cancelled, the result arrays are empty.
                if (results.length > 0) {

                    // pick photo from gallery
                    if (results[0] == PackageManager.PERMISSION_GRANTED) {
                        // redirect to gallery
                        this.pickFromGallery();
                    }

                    // permission was denied. Display an error message
                    else if (results[0] == PackageManager.PERMISSION_DENIED) {

                        // Permission denied with checking "Do not ask again".
                        if (!this.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // permission wasn't granted and it will not ask again
                            this.showPermissionDenied(R.string.account_storage_permission);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Open camera action.
     */
    private void openCamera() {

        // Check if the Camera permission has been granted
        if (android.support.v4.content.PermissionChecker.checkSelfPermission(this.getActivity() , Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            // Permission is missing and must be requested.
            this.requestPermissions(new String[] { Manifest.permission.CAMERA } , 1);
        } else {

            this.takePhoto();
        }
    }

    /**
     * Open gallery action after checking permissions.
     */
    private void openGallery() {

        // Check if the Gallery permission has been granted
        if (android.support.v4.content.PermissionChecker.checkSelfPermission(this.getActivity() , Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Permission is missing and must be requested.
            if (Build.VERSION.SDK_INT >= 16) {

                // request storage permission
                this.requestPermissions(
                        new String[] { Manifest.permission.READ_EXTERNAL_STORAGE } ,
                        2
                );
            }
        } else {

            // if already granted redirect to open the gallery
            this.pickFromGallery();
        }
    }

    /**
     * Launch app settings.
     */
    private void openAppSettings() {
        // Opens this app's page in system settings, where a permission denied for good can still
        // be granted.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts(
                "package" , this.getContext().getPackageName() , null
        ));
        this.getActivity().startActivity(intent);
    }

    /**
     * Show alert dialog when the user denies permission.
     *
     * @param value resource id.
     */
    private void showPermissionDenied(int value) {
        // Not cancelable, so the dialog closes only through Settings or Close.
        new AlertDialog.Builder(getContext()).setMessage(value).
                setCancelable(false).setPositiveButton(R.string.settings_title , (di, i) -> {
                    di.dismiss();
                    this.openAppSettings();
                }).setNegativeButton(R.string.settings_close , (di, i) -> di.cancel()).create().
                show();
    }

    // endregion

    // region Launch actions

    /**
     * Open gallery action.
     */
    private void pickFromGallery() {
        
        // Intent to open gallery
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        // launch picker
        this.startActivityForResult(Intent.createChooser(intent , "") , 2);
    }

    /**
     * Action to launch camera. This may require dispatching the permission and then launching the
     * intent, or simply dispatching the intent to be handled.
     */
    private void takePhoto() {
        // Without an activity that handles image capture, nothing happens.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        
        // check if there is an activity that can handle this
        if (intent.resolveActivity(this.getActivity().getPackageManager()) != null) {
            
            try {
                // Create the File where the photo should go
                File photo = ImageUtils.createImageFile(getActivity());
                if (photo.getAbsolutePath() != null) {
                    // photoPath must be set before the camera starts, because onActivityResult
                    // rebuilds the result Uri from it.
                    this.photoPath = photo.getAbsolutePath();
                }

                // set path to extras
                intent.putExtra(MediaStore.EXTRA_OUTPUT , FileProvider.getUriForFile(
                        this.getContext() , "com.pelriTia.fileprovider" , photo
                ));

                // launch camera
                this.startActivityForResult(intent , 1);
            }catch (Exception e) {
                // Failing to create the file or the Uri shows a message instead of starting the
                // camera, but only when C() returns non-null.
                if (this.getView() != null) {
                    this.showSnackbar("Failed to pick photo!" , this.getView());
                }
            }
        }
    }

    /**
     * Receiving activity result method will be called after closing the camera.
     *
     * @param requestCode passes integer request code originally supplied to
     *                    startIntentSenderForResult(), allowing you to identify who this
     *                    result came from.
     * @param resultCode  The integer result code returned by the child activity
     *                    through its setResult().
     * @param data        An Intent, which can return result data to the caller
     *                    (various data can be attached to Intent "extras").
     */
    @Override
    public void onActivityResult(int requestCode , int resultCode , @Nullable Intent data) {

        // The camera result carries no image. The photo is read back from photoPath through the
        // same FileProvider authority used to launch it.
        super.onActivityResult(requestCode , resultCode , data);

        // this will handle camera pick photo
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && this.getContext() != null) {
            File targetFile = new File(photoPath);
            Uri data2 = FileProvider.getUriForFile(
                    this.getContext() , "com.pelriTia.fileprovider" , targetFile
            );
            this.uploadPhoto(data2);
        }

        // this will handle gallery pick photo
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
            // The gallery returns the chosen image as the intent's data Uri.
            this.uploadPhoto(data.getData());
        }
    }
    
    // endregion
}
