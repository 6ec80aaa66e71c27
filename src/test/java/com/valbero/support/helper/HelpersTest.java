/*
 * Robolectric tests of two view helpers on views built from the app's context and its cell_record
 * layout. InputActionHelper must skip blank search input and must toggle password visibility from
 * a CheckBox while still calling the caller's own listener. FindViewHelper is checked for repeated
 * lookups, trimmed text, color setting and checked-change wiring, including a view added to the
 * row after the helper was made.
 */
package com.valbero.support.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ry.ticketcheck.MyApp;
import com.ry.ticketcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void searchActionSkipsBlankInputAndPasswordToggleShowsText() {
        EditText search = new EditText(MyApp.getInstance());
        List<View> searched = new ArrayList<>();
        // searched::add records the View handed to the search callback; only the number of calls
        // is asserted.
        InputActionHelper.softInputSearch(search, searched::add);
        search.setText("   ");
        // For blank input the expected outcome is an emptied field and no callback.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("", search.getText().toString());
        assertTrue(searched.isEmpty());
        search.setText("T1001");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, searched.size());

        EditText password = new EditText(MyApp.getInstance());
        CheckBox show = new CheckBox(MyApp.getInstance());
        List<Boolean> toggled = new ArrayList<>();
        InputActionHelper.showAndHidePassword(password, show, (button, checked) -> toggled.add(checked));
        password.setText("secret");
        show.setChecked(true);
        // When checked, the text is shown plainly and the cursor is expected at the end, 6 being
        // the length of "secret".
        assertSame(HideReturnsTransformationMethod.getInstance(), password.getTransformationMethod());
        assertEquals(6, password.getSelectionStart());
        show.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        // The caller's listener still runs for both toggles, alongside the helper's own handling.
        assertEquals(2, toggled.size());
    }

    @Test
    public void findViewHelperCachesViewsAndReadsTrimmedText() {
        LinearLayout row = (LinearLayout) LayoutInflater.from(MyApp.getInstance()).inflate(R.layout.cell_record, null);
        FindViewHelper helper = new FindViewHelper(row);
        TextView name = helper.find(R.id.tv_ticket_name);
        // The second lookup must return the same view instance.
        assertSame(name, helper.find(R.id.tv_ticket_name));
        // Leading and trailing spaces are set here; getText is expected to return the text
        // trimmed.
        helper.text(R.id.tv_ticket_name, "  [12]成人票 ");
        assertEquals("[12]成人票", helper.getText(R.id.tv_ticket_name));
        helper.textAndColor(R.id.tv_ticket_code, "T1001", R.color.transparent);
        // A text color of 0 shows the helper resolved the color resource id rather than using the
        // id value itself as a color.
        assertEquals(0, ((TextView) helper.find(R.id.tv_ticket_code)).getCurrentTextColor());

        CheckBox box = new CheckBox(MyApp.getInstance());
        box.setId(View.generateViewId());
        // The box is added after the helper exists, so lookups must also reach views added later.
        row.addView(box);
        List<Boolean> changes = new ArrayList<>();
        // checkedChange returns the box, so this setChecked fires the registered listener once.
        helper.checkedChange(box.getId(), (b, checked) -> changes.add(checked)).setChecked(true);
        assertTrue(helper.isChecked(box.getId()));
        assertEquals(1, changes.size());
        // An id that no view has gives null.
        assertFalse(helper.find(View.generateViewId()) != null);
    }
}
