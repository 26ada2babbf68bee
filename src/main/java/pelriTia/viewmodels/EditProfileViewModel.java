package pelriTia.viewmodels;

import android.databinding.ObservableField;
import android.net.Uri;

import java8.util.function.Consumer;
import pelriTia.models.Photo;

/**
 * Contract for the profile editing screen. It offers bound fields, a photo URI setter, and save
 * and a listener that receives the loaded phone number.
 */
public interface EditProfileViewModel {

    void save();

    void cancelEdit();
    ObservableField<String> getDisplayName();
    ObservableField<String> getPhone();
    ObservableField<Photo> getPhoto();
    ObservableField<String> getNameError();
    ObservableField<String> getEmailError();
    ObservableField<Boolean> getSaving();
    ObservableField<Boolean> getEditable();
    void setPhotoUri(Uri photoUri);
    void setPhoneListener(Consumer<String> listener);
    ObservableField<String> getEmail();
}
