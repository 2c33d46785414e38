/*
 * Shows saved drafts in a two-column grid, where each cell has a thumbnail read from the draft's
 * folder and the draft's name. Tapping a cell opens the matching editor, and the cell's menu
 * offers delete, rename and copy. A long press enters selection mode: taps then toggle entries in
 * selectDrafts, and the toolbar buttons select all or delete the selection after a confirmation
 * dialog. The activity's select flag and selectDrafts list are shared with the adapter and
 * holders, which read them when binding. Changes to them are pushed to the grid as a "check"
 * payload refresh, and a DraftUpdateEvent replaces drafts with a fresh list from DraftManager.
 */
package com.prisario.photoeditor.activity;

import bus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.dialog.DialogDraftDelete;
import com.prisario.photoeditor.dialog.DialogDraftRename;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.popup.DraftMenuPopup;
import com.lb.library.DensityUtils;
import com.prisario.camera.model.ui.EmptyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import draft.DraftManager;
import event.DraftUpdateEvent;
import photo.selfie.camera.makeup.beauty.R;
import photo.editor.support.ImageLoader;
import photo.editor.support.StoragePaths;
import decoration.SpaceItemDecoration;

public class DraftActivity extends BaseActivity implements View.OnClickListener {

    private EmptyRecyclerView recyclerView;
    private ImageView btnAllSelect;
    private ImageView btnDelete;
    private DialogDraftDelete dialogDraftDelete;
    private DraftMenuPopup draftMenuPopup;
    /**
     * The list the adapter indexes. It is replaced whole on reload and changed in place by
     * per-item delete and copy.
     */
    private List<DraftEntity> drafts;

    /**
     * True while in multi-selection mode. Holders read it to show their check icons and to decide
     * whether a tap toggles or opens.
     */
    private boolean select;
    private DraftAdapter draftAdapter;

    /**
     * Drafts picked in selection mode, tested with contains and remove. Select-all compares its
     * size to drafts.size(): with 3 drafts and 3 picked, the select-all button shows as selected.
     */
    private List<DraftEntity> selectDrafts = new ArrayList<>();

    /**
     * Leaving selection mode clears the selection and select-all state before the refresh, so
     * rebound holders hide and uncheck their icons. Entering keeps entries the caller already
     * added. This needs btnAllSelect and draftAdapter, so it works only after bindView.
     */
    private void setSelect(boolean select) {
        this.select = select;
        if (!select) {
            selectDrafts.clear();
            btnAllSelect.setSelected(false);
        }
        draftAdapter.notifyCheckChanged();
        btnAllSelect.setVisibility(select ? View.VISIBLE : View.GONE);
        btnDelete.setVisibility(select ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draft;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnAllSelect = findViewById(R.id.image_select_all);
        btnDelete = findViewById(R.id.image_delete);
        btnAllSelect.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        // Loaded before the adapter is attached so the first getItemCount already sees the list.
        drafts = DraftManager.getDrafts();
        recyclerView = findViewById(R.id.rv_draft);
        int space = DensityUtils.dp2px(this, 8.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        draftAdapter = new DraftAdapter(this);
        recyclerView.setAdapter(draftAdapter);
        View emptyContentView = findViewById(R.id.empty_layout);
        // The empty layout takes the grid's place while the adapter reports no items.
        recyclerView.setEmptyView(emptyContentView);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves selection mode and only closes the screen when not selecting.
        if (select) {
            setSelect(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_select_all) {
            // When every draft is already picked this clears the selection, otherwise it replaces
            // it with all drafts. Clearing before addAll avoids duplicates: 1 of 4 picked becomes
            // 4, not 5, which keeps the size comparison valid.
            if (selectDrafts.size() == drafts.size()) {
                selectDrafts.clear();
                btnAllSelect.setSelected(false);
            } else {
                selectDrafts.clear();
                selectDrafts.addAll(drafts);
                btnAllSelect.setSelected(true);
            }
            draftAdapter.notifyCheckChanged();
        } else if (viewId == R.id.image_delete) {
            // Does nothing on an empty selection. The dialog is reused and its listener set on
            // each tap; the listener reads selectDrafts when deletion is confirmed.
            if (selectDrafts.size() > 0) {
                if (dialogDraftDelete == null) {
                    dialogDraftDelete = new DialogDraftDelete();
                }
                dialogDraftDelete.setListener(new DialogDraftDelete.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        DraftManager.deleteDrafts(selectDrafts);
                        // Clears the selection and leaves selection mode once the drafts are
                        // deleted.
                        setSelect(false);
                    }
                });
                // Keeps a second tap from showing the same dialog fragment twice.
                if (!dialogDraftDelete.isVisible()) {
                    dialogDraftDelete.show(getSupportFragmentManager(), DialogDraftDelete.class.getSimpleName());
                }
            }
        }
    }

    @Subscribe
    public void onDraftUpdate(DraftUpdateEvent event) {
        // The list is swapped for a new instance, so the whole data set is refreshed rather than
        // single items.
        if (event.needsReload()) {
            drafts = DraftManager.getDrafts();
            draftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        // Opts into the app bus registration that the @Subscribe handler above relies on.
        return true;
    }

    public class DraftAdapter extends RecyclerView.Adapter<DraftHolder> {

        private AppCompatActivity activity;

        public DraftAdapter(AppCompatActivity activity) {
            this.activity = activity;
        }

        private void notifyCheckChanged() {
            // The "check" payload sends every visible holder down the partial path in the
            // three-argument onBindViewHolder, so only check icons change and thumbnails aren't
            // reloaded.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            // Reports zero items while drafts is null.
            return drafts == null ? 0 : drafts.size();
        }

        @NonNull
        @Override
        public DraftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DraftHolder(LayoutInflater.from(activity).inflate(R.layout.item_grid_draft, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DraftHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull DraftHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload this falls back to super, which performs the full two-argument bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }
    }

    /**
     * Holds one grid cell. draftEntity is set on bind and is the draft that every click handler
     * acts on.
     */
    class DraftHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivThumb;
        private ImageView ivSelect;
        private ImageView ivMenu;
        private TextView tvName;
        private DraftEntity draftEntity;

        public DraftHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            ivMenu = itemView.findViewById(R.id.iv_menu);
            ivSelect = itemView.findViewById(R.id.iv_select);
            tvName = itemView.findViewById(R.id.tv_name);
            ivMenu.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * The thumbnail path is the folder plus a separator plus "thumb": folder ".../Draft/123"
         * gives ".../Draft/123/thumb".
         */
        public void bind(int position) {
            draftEntity = drafts.get(position);
            ImageLoader.loadImage(DraftActivity.this, draftEntity.getFolder().concat(File.separator).concat("thumb"), ivThumb);
            tvName.setText(draftEntity.getName());
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
            // The icon is visible only in selection mode. Its checked state comes from whether
            // this holder's entity is in selectDrafts.
            ivSelect.setVisibility(select ? View.VISIBLE : View.GONE);
            ivSelect.setSelected(selectDrafts.contains(draftEntity));
        }

        @Override
        public void onClick(View v) {
            // Captured at click time and used later by the delete and copy callbacks.
            int position = getAdapterPosition();
            if (v.getId() == R.id.iv_menu) {
                // The per-item menu is ignored while selecting.
                if (!select) {
                    if (draftMenuPopup == null) {
                        draftMenuPopup = new DraftMenuPopup(DraftActivity.this);
                    }
                    // One popup serves all cells. Its listener is replaced on each click so the
                    // callbacks act on this holder's draftEntity.
                    draftMenuPopup.setOnDraftMenuListener(new DraftMenuPopup.OnDraftMenuListener() {
                        @Override
                        public void onDelete() {
                            // Removes the stored draft, then drops it from the list and animates
                            // removal at the captured position.
                            DraftManager.deleteDraft(draftEntity, false);
                            drafts.remove(draftEntity);
                            draftAdapter.notifyItemRemoved(position);
                        }

                        @Override
                        public void onRename() {
                            DialogDraftRename dialogDraftRename = DialogDraftRename.create(draftEntity);
                            dialogDraftRename.setListener(new DialogDraftRename.OnRenameListener() {
                                @Override
                                public void onRename(String name) {
                                    draftEntity.setName(name);
                                    // Refreshes the holder's current position, then saves the
                                    // whole list so the new name is stored.
                                    draftAdapter.notifyItemChanged(getAdapterPosition());
                                    DraftManager.saveDrafts(drafts);
                                }
                            });
                            dialogDraftRename.show(getSupportFragmentManager(), DialogDraftRename.class.getSimpleName());
                        }

                        @Override
                        public void onCopy() {
                            // The copy gets the original name plus the copy string, and a new
                            // folder under the Draft directory named by the current millis; 12345
                            // gives ".../Draft/12345". It is inserted right after the original.
                            DraftEntity copyDraft = draftEntity.copy();
                            long currentTime = System.currentTimeMillis();
                            String name = draftEntity.getName() + " " + getString(R.string.copy);
                            // Naming the folder by current millis gives each copy its own folder
                            // unless two copies are made in the same millisecond.
                            String folder = StoragePaths.resolvePath("Draft").concat(File.separator)
                                    .concat(String.valueOf(currentTime));
                            copyDraft.setName(name);
                            copyDraft.setFolder(folder);
                            if (DraftManager.copyDraft(draftEntity, copyDraft)) {
                                drafts.add(position + 1, copyDraft);
                                draftAdapter.notifyItemInserted(position + 1);
                            }
                        }
                    });
                    if (!draftMenuPopup.isShowing()) {
                        draftMenuPopup.show(v);
                    }
                }
            } else {
                if (select) {
                    // The icon's selected state drives the toggle. selectDrafts and the select-all
                    // button are then brought in line with it.
                    boolean checked = ivSelect.isSelected();
                    ivSelect.setSelected(!checked);
                    if (checked) {
                        selectDrafts.remove(draftEntity);
                        btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                    } else {
                        selectDrafts.add(draftEntity);
                        btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                    }
                } else {
                    // Draft type: 0 = editor, 1 = collage, 2 = freestyle
                    if (draftEntity.getType() == 0) {
                        // Each branch passes the draft with the navigator's shared config. A type
                        // outside these three opens nothing.
                        ActivityNavigator.openEditor(DraftActivity.this, 17,
                                new EditorParams().setDraft(draftEntity));
                    } else if (draftEntity.getType() == 1) {
                        ActivityNavigator.openCollage(DraftActivity.this, 18,
                                new CollageParams().setDraft(draftEntity));
                    } else if (draftEntity.getType() == 2) {
                        ActivityNavigator.openFreestyle(DraftActivity.this, 19,
                                new FreestyleParams().setDraft(draftEntity));
                    }
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Outside selection mode the pressed draft is added first; setSelect(true) keeps it,
            // since only leaving clears. Returning true consumes the press so no click follows.
            if (!select) {
                selectDrafts.add(draftEntity);
                btnAllSelect.setSelected(selectDrafts.size() == drafts.size());
                setSelect(true);
            }
            return true;
        }
    }
}
