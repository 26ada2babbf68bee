/*
 * Checks how JoinCircleViewModelImpl reports the answer to joinCircle. An HTTP 404 failure reaches
 * the error listener with its status code. A 423 failure is reported to the success listener
 * instead. An answer that arrives after the owner was destroyed reaches no listener. Loading is
 * expected to be false once a failed join has been reported.
 */
package pelriTia.viewmodels;

import static org.junit.Assert.assertEquals;

import io.reactivex.Completable;
import io.reactivex.subjects.CompletableSubject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import pelriTia.repository.LocationRepository;
import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class JoinCircleViewModelImplTest {
    /**
     * The listeners write into this log; it starts empty in every test because JUnit creates a new
     * instance per test.
     */
    private final List<String> outcome = new ArrayList<>();

    private void join(int httpStatus) {
        Fakes.Owner owner = new Fakes.Owner();
        // Builds a retrofit HttpException from Response.error with the given status and an empty
        // body, so code() returns that status; for example, join(423) yields code 423.
        HttpException failure = new HttpException(Response.error(httpStatus, ResponseBody.create(null, "")));
        JoinCircleViewModelImpl viewModel = new JoinCircleViewModelImpl(Fakes.of(LocationRepository.class,
                new ArrayList<>(), "joinCircle", Completable.error(failure)), owner.getLifecycle());
        viewModel.setSuccessListener(() -> outcome.add("joined"));
        // The cast holds because in this class the fake fails only with the HttpException built
        // above.
        viewModel.setErrorListener(error -> outcome.add("error " + ((HttpException) error).code()));
        owner.start();
        viewModel.joinCircle("ABC123");
        assertEquals(false, viewModel.getLoading().get());
    }

    @Test
    public void wrongCodeReachesTheErrorListener() {
        join(404);
        assertEquals(List.of("error 404"), outcome);
    }

    @Test
    public void aJoinStillRunningWhenTheScreenIsDestroyedReportsNothing() {
        Fakes.Owner owner = new Fakes.Owner();
        // The subject stays pending until onComplete is called, so the join is still running when
        // the owner is destroyed.
        CompletableSubject answer = CompletableSubject.create();
        JoinCircleViewModelImpl viewModel = new JoinCircleViewModelImpl(Fakes.of(LocationRepository.class,
                new ArrayList<>(), "joinCircle", answer), owner.getLifecycle());
        viewModel.setSuccessListener(() -> outcome.add("joined"));
        owner.start();
        viewModel.joinCircle("ABC123");
        owner.destroy();
        // The subject completes only after destroy; the empty outcome shows the success listener
        // was not called.
        answer.onComplete();
        assertEquals(List.of(), outcome);
    }

    @Test
    public void lockedAnswerCountsAsJoined() {
        join(423);
        assertEquals(List.of("joined"), outcome);
    }
}
