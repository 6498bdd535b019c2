package app.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldarex.widgets.recyclerview.adapters.AdapterMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import viewholder.BaseViewHolder2;

/**
 * The file list's edit mode as FileListFragment drives it: taps on rows pick files, rename gives
 * the picked files the new name with their own extension, and leaving edit mode hands taps back
 * to the click listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractFileAdapterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Rows as a screen's adapter makes them: one text per file. */
    static class FilesAdapter extends AbstractFileAdapter {
        FilesAdapter(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public View inflateItemView(ViewGroup parent, int viewType) {
            return new TextView(parent.getContext());
        }

        @Override
        public BaseViewHolder2 createViewHolder(View view, int viewType) {
            return new BaseViewHolder2(view) {
                @Override
                public void onBind(int position, Object item) {
                    ((TextView) itemView).setText(((File) item).getName());
                }
            };
        }
    }

    private static void layout(RecyclerView rv) {
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    @Test
    public void editModeTapsPickFilesAndRenameKeepsTheirExtension() throws Exception {
        File a = folder.newFile("a.txt");
        File b = folder.newFile("b.log");
        File c = folder.newFile("c.txt");
        Files.write(b.toPath(), "engine log".getBytes(StandardCharsets.UTF_8));
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new LinearLayoutManager(context));
        FilesAdapter adapter = new FilesAdapter(rv);
        rv.setAdapter(adapter);
        int[] clicked = {-1};
        adapter.setOnItemClickListener(position -> {
            clicked[0] = position;
            return true;
        });
        adapter.setSortComparator(Comparator.comparing(File::getName));
        adapter.replaceItems(new ArrayList<>(Arrays.asList(c, a, b)));
        adapter.setAdapterMode(AdapterMode.MULTI_SELECT);
        layout(rv);

        rv.getChildAt(1).performClick();
        rv.getChildAt(2).performClick();
        rv.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(b), adapter.getSelectedItems());
        assertEquals("b", adapter.getDefaultFileName());
        assertEquals(-1, clicked[0]);

        adapter.updateFileName(context, "report");
        File renamed = new File(folder.getRoot(), "report.log");
        assertFalse(b.exists());
        assertEquals("engine log", new String(Files.readAllBytes(renamed.toPath()), StandardCharsets.UTF_8));
        assertTrue(a.exists() && c.exists());
        assertEquals(3, folder.getRoot().list().length);

        adapter.setAdapterMode(AdapterMode.CLICK_ENABLE);
        layout(rv);
        rv.getChildAt(2).performClick();
        assertEquals(2, clicked[0]);
        assertNull(adapter.getSelectionHelper());
    }
}
