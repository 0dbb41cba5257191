/*
 * Checks that BaseDialog reports its result exactly once, when it closes, through the callback set
 * with setResultCallback. openDialog shows the dialog on a freshly set up Activity and logs every
 * callback call into results as request code, result code and data. A result set before dismiss
 * arrives with its own Intent under the request code. A cancel with no result arrives as
 * RESULT_CANCELED with null data.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseDialogTest {

  private final List<Object[]> results = new ArrayList<>();

  private BaseDialog openDialog(Intent intent, int requestCode) {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    BaseDialog dialog = new BaseDialog(activity, intent);
    dialog.setResultCallback(requestCode, (code, resultCode, data) -> {
      results.add(new Object[] {code, resultCode, data});
      return true;
    });
    dialog.show();
    return dialog;
  }

  @Test
  public void dismissReportsTheResultOnceUnderTheRequestCode() {
    Intent intent = new Intent().putExtra("NewsHeadline", "headline");
    BaseDialog dialog = openDialog(intent, 102);
    // The Intent given to the constructor is what getIntent returns.
    assertEquals("headline", dialog.getIntent().getStringExtra("NewsHeadline"));

    Intent data = new Intent().putExtra("message", "posted");
    dialog.setResult(Activity.RESULT_OK, data);
    dialog.dismiss();
    // The second dismiss must add nothing; the size check below counts one report.
    dialog.dismiss();

    assertEquals(1, results.size());
    assertEquals(102, results.get(0)[0]);
    assertEquals(Activity.RESULT_OK, results.get(0)[1]);
    assertSame(data, results.get(0)[2]);
  }

  @Test
  public void dismissWithoutResultReportsCanceled() {
    BaseDialog dialog = openDialog(new Intent(), 101);
    dialog.cancel();

    assertEquals(1, results.size());
    assertEquals(Activity.RESULT_CANCELED, results.get(0)[1]);
    assertNull(results.get(0)[2]);
  }
}
