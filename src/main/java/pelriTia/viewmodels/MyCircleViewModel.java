/*
 * Contract for loading the current user's circles into a listener.
 */
package pelriTia.viewmodels;

import io.reactivex.functions.Consumer;

import java.util.List;

import pelriTia.models.Circle;

public interface MyCircleViewModel {
    void loadCircles();
    void setCirclesListener(Consumer<List<Circle>> listener);
}
