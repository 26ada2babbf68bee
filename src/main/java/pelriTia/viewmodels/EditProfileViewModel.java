package pelriTia.viewmodels;

import android.databinding.ObservableField;
import android.net.Uri;

import java8.util.function.Consumer;
import pelriTia.models.Photo;

/**
 * Contract for the profile editing screen. It offers bound fields, a photo URI setter, and save
 * with a listener that receives a string.
 */
public interface EditProfileViewModel {

    void save();

    void cancelEdit();
    ObservableField<String> getDisplayName();
    ObservableField<String> getBio();
    ObservableField<Photo> getPhoto();
    ObservableField<String> getEmail();
    ObservableField<String> getPhoneNumber();
    ObservableField<Boolean> getSaving();
    ObservableField<Boolean> getEditable();
    void setPhotoUri(Uri photoUri);
    void setSaveListener(Consumer<String> listener);
    ObservableField<String> getError();
}
