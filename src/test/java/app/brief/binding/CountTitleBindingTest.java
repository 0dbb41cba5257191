package app.brief.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.design.DesignComponentHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The brief error view (briefs_error_view) binds through its generated binding: the views it maps
 * by tag and id land in the binding's fields, and the retry text and visibility are bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountTitleBindingTest {

    @Before
    public void installFonts() {
        DesignComponentHolder.INSTANCE.installDesignComponent(view -> { });
    }

    /** The holder is static: a later test class in this sandbox starts without this font applier. */
    @After
    public void removeFonts() throws ReflectiveOperationException {
        java.lang.reflect.Field component = DesignComponentHolder.class.getDeclaredField("designComponent");
        component.setAccessible(true);
        component.set(DesignComponentHolder.INSTANCE, null);
    }

    @Test
    public void errorViewMapsItsViewsAndBindsTheRetryText() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(com.ixvevel.etimes.R.layout.briefs_error_view, null, false);
        CountTitleBinding binding = new CountTitleBinding(null, root);

        assertSame(binding, DataBindingUtil.getBinding(root));
        assertSame(root, binding.getRoot());

        binding.setTitle("Try again");
        binding.setCount(View.GONE);
        binding.executePendingBindings();

        assertEquals("Try again", binding.primaryText.getText().toString());
        assertEquals(View.GONE, binding.secondaryText.getVisibility());
        assertEquals(View.GONE, binding.primaryText.getVisibility());
    }
}
