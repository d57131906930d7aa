/*
 * Builds a checklist of a course's downloadable materials grouped by module, starts a download for
 * each checked material, and removes each row as its download finishes. onCreateView reads the
 * module list and course details from the arguments and adds, for each module, a module checkbox
 * followed by an indented layout of material checkboxes whose view ids are the material ids.
 * Checking boxes keeps checkedMaterialIds in step. The download click copies that list into
 * downloadMaterialIds and gives each download its index, and onReceiveResult uses that index to
 * find and remove the finished row. The shared fileName and url fields carry each download's
 * target from onClick to prepareBook.
 */
package edu.torrilio.mobil.tetra.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.fileDownload.DownloadService;
import edu.torrilio.mobil.tetra.fileDownload.DownloadTask;
import edu.torrilio.mobil.tetra.receiver.DownloadResultReceiver;
import edu.torrilio.mobil.tetra.ui.util.Popup;
import edu.torrilio.mobil.tetra.ui.util.Utils;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class BulkDownloadFragment extends FragmentTemplate implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, DownloadResultReceiver.AppReceiver {

	Context activity;
	@BindView(R.id.download)
	View download;
	@BindView(R.id.check_all)
	CheckBox checkAll;
	@BindView(R.id.chapter_view_group)
	LinearLayout chapterViewGroup;

	DownloadResultReceiver resultReceiver;

	private ArrayList<Module> moduleList;
	String courseCode;
	LinearLayoutManager mLinearLayoutManager;
	/**
	 * Ids of the material checkboxes that are currently checked, in the order they were checked
	 * and without duplicates; cleared once every download of a batch has finished.
	 */
	ArrayList<Integer> checkedMaterialIds;
	/**
	 * fileName and url hold only the item being handled at the moment: doesFileExist and onClick
	 * write them, and prepareBook reads them.
	 */
	String fileName;
	String url;
	String courseName;
	/**
	 * Number of finished downloads in the current batch; when it reaches the size of
	 * downloadMaterialIds, the batch is complete.
	 */
	int done = 0;


	/**
	 * Copy of checkedMaterialIds taken on the download click; progress messages identify a
	 * download by its index here, so the list must not change while a batch runs.
	 */
	ArrayList<Integer> downloadMaterialIds;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

		View view = layoutInflater.inflate(R.layout.bulk_download, viewGroup, false);
		ButterKnife.bind(this, view);

		activity = getActivity();
		done = 0;
		// The arguments must hold an ArrayList of Module under this key; if it is null or empty,
		// no rows are built and neither the download button nor select-all gets a listener.
		moduleList = (ArrayList<Module>) getArguments().getSerializable("moduleList");
		courseCode = getArguments().getString("courseCode");
		courseName = getArguments().getString("courseName");

		checkedMaterialIds = new ArrayList<>();

		if (moduleList != null) {
			if (moduleList.size() > 0) {

				for (int i = 0; i < moduleList.size(); i++) {

					CheckBox checkBox = new CheckBox(getContext());
					Module module = moduleList.get(i);
					String title = "";
					// Order number 0 marks materials shared by the whole course, which get a fixed
					// label instead of the module number and name.
					if(module.getOrderNumber() == 0){
						title = "Dersin Ortak Materyalleri" ;
					}else{
						title =  getString(R.string.module) + module.getOrderNumber() + ": " + module.getName();
					}
					checkBox.setText(Utils.correctSpelling(title));
					chapterViewGroup.addView(checkBox);

					// Holds this module's material checkboxes; the module checkbox's listener
					// copies its own state onto every child, and that in turn fires the fragment's
					// listener for each material.
					final LinearLayout layout = new LinearLayout(getActivity());
					layout.setOrientation(LinearLayout.VERTICAL);
					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
							int c = layout.getChildCount();
							for (int i = 0; i < c; i++) {
								CheckBox cb = (CheckBox) layout.getChildAt(i);
								cb.setChecked(isChecked);
							}
						}
					});

					ArrayList<Material> materialList = moduleList.get(i).getMaterialArrayList();

					for (int j = 0; j < materialList.size(); j++) {

						// Only materials without an external link that are not downloaded yet
						if (materialList.get(j).getLink().equals("") && !doesFileExist(module.getName(), materialList.get(j))) {
							CheckBox materialCheckBox = new CheckBox(getContext());


 							// The formatted size is wrapped in bold and small tags so that
 							// Html.fromHtml shows it styled after the material name.
 							final String sizeString = "<b><small>(" + DownloadTask.filesize(materialList.get(j).getSize()) + ")</small></b>";
							final String materialName = materialList.get(j).getName() + " " + sizeString;
							final Spanned spanned = Html.fromHtml(materialName);

							materialCheckBox.setText(spanned);
							layout.addView(materialCheckBox);
							materialCheckBox.setOnCheckedChangeListener(this);
							// The view id doubles as the material id; onCheckedChanged and
							// onReceiveResult both rely on this to map a checkbox back to its
							// material.
							materialCheckBox.setId(materialList.get(j).getMaterialId());
						}
					}
					// A left padding of 100 pixels indents the materials under their module
					// checkbox.
					layout.setPadding(100, 0 , 0, 0);
					// A module with no downloadable materials still adds its empty layout but
					// hides its checkbox; select-all still sets the hidden box, which has no
					// children to pass the state to.
					if(layout.getChildCount() <= 0){
						checkBox.setVisibility(View.GONE);
					}
					chapterViewGroup.addView(layout);



				}
				download.setOnClickListener(this);
				// Only the direct CheckBox children of chapterViewGroup are module boxes; material
				// layouts are skipped here and reached through each module box's own listener.
				checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
						int c = chapterViewGroup.getChildCount();
						for (int i = 0; i < c; i++) {
							Object o = chapterViewGroup.getChildAt(i);
							if (o instanceof CheckBox) {
								((CheckBox) o).setChecked(isChecked);
							}
						}
					}
				});
			}
		}

		return view;
	}

	/**
	 * The count check skips removeAllViews when the group is already empty.
	 */
	private void clearView() {
		if (chapterViewGroup.getChildCount() > 0) {
			chapterViewGroup.removeAllViews();
		}
	}

	@Override
	public String getClassName() {
		return getClass().getName();
	}

	/**
	 * Looks in the UNIAPP folder of external storage for the name onClick also gives a download:
	 * course, module and material name plus order, then .epub for EPUB types, .mp3 for voice types
	 * and .pdf otherwise. For example, course "Basic Math", module "Intro", material "Notes",
	 * order 2 and type EPUB give "Basic Math_Intro_Notes2.epub", which becomes
	 * "BasicMath_Intro_Notes2.epub" once spaces are removed and before cleanFileName. This also
	 * overwrites the shared fileName field.
	 */
	private boolean doesFileExist(String chapterName, Material material) {
		File file = null;
		final String ROOT_DIRECTORY = Environment.getExternalStorageDirectory().toString();
		File dir = new File(ROOT_DIRECTORY, "UNIAPP");
		String fileExt = ".pdf";

		if (material.getType().equals("EPUB") || material.getType().equals("EPUB_SUMMARY"))
			fileExt = ".epub";
		else if (material.getType().equals("VOICE_SUMMARY") || material.getType().equals("VOICE_BOOK") ||
				material.getType().equals("MACHINE_VOICE_BOOK") || material.getType().equals("DAISY_VOICE_BOOK"))
			fileExt = ".mp3";

		fileName = courseName + "_" + chapterName + "_" + material.getName() + material.getOrder() + fileExt;
		fileName = org.apache.commons.lang3.StringUtils.stripAccents(fileName);
		fileName = fileName.replace(" ", "");
		fileName = edu.torrilio.mobil.tetra.ui.util.Utils.cleanFileName(fileName);

		// If UNIAPP is not a directory, file stays null and the method returns false.
		if (dir.isDirectory()) {
			file = new File(dir, fileName);
		}

		if (file != null && file.exists()) {
			return true;
		}
		return false;
	}

	/**
	 * The receiver's Handler is created in prepareBook during a click on the main thread, so these
	 * results arrive on the main thread, where changing views is allowed.
	 */
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {

		switch (resultCode) {

			// A progress update; only a progress of 100 changes the list.
			case DownloadService.UPDATE_PROGRESS:
				final int progress = resultData.getInt("progress");
				final int position = resultData.getInt("position");
				final File file = resultData.getParcelable("file");

				if (progress == 100) {
					// Scans every material layout for the checkbox whose id equals
					// downloadMaterialIds at position, which is the index onClick passed with that
					// download. For example, with downloadMaterialIds [12, 40], a completion at
					// position 1 removes the checkbox with id 40.
					int count = chapterViewGroup.getChildCount();
					for (int i = 0; i < count; i++) {
						View view = chapterViewGroup.getChildAt(i);
						if (view instanceof LinearLayout) {
							final LinearLayout layout = (LinearLayout) chapterViewGroup.getChildAt(i);
							for (int j = 0; j < layout.getChildCount(); j++) {
								View childView = layout.getChildAt(j);

								if (childView instanceof CheckBox) {
									CheckBox checkBox = (CheckBox) childView;
									if (checkBox != null && checkBox.getId() == downloadMaterialIds.get(position)) {
										// Removing the checkbox does not fire its checked
										// listener, so its id stays in checkedMaterialIds until
										// the list is cleared at the end of the batch.
										layout.removeView(checkBox);
										// A material layout left empty is removed as well; the
										// module checkbox before it stays in chapterViewGroup.
										if (layout.getChildCount() == 0) {

											chapterViewGroup.removeView(layout);
										}
										done++;
										// When every download in the batch has finished, an info
										// popup is shown and the screen is left by popping the
										// back stack, or, if the stack is empty, by calling
										// FragmentTemplate.onBackPressed, which only returns
										// false.
										if (downloadMaterialIds.size() == done) {
											if (getActivity() != null) {
												new Popup(getActivity())
														.info("Seçilen tüm materyaller indirilmiştir.")
														.show();
												// popBackStackImmediate can throw
												// IllegalStateException once state has been saved,
												// so failures are logged to Crashlytics instead of
												// ending the app.
												try {
													if (getFragmentManager().getBackStackEntryCount() > 0) {
														getFragmentManager().popBackStackImmediate();
													} else {
														super.onBackPressed();
													}
												} catch (Exception e) {
													Crashlytics.logException(e);
												}
											}
											// Resetting here makes a later click start a fresh
											// count.
											done = 0;
											checkedMaterialIds.clear();
										}
										// One message completes one material, so the scan stops at
										// the first match.
										return;
									}

								}
							}
						}
					}
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Listens to material checkboxes only; the contains checks keep checkedMaterialIds free of
	 * duplicates and make removing an absent id do nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		final int id = compoundButton.getId();
		if (isChecked) {
			if (!checkedMaterialIds.contains(id)) {
				checkedMaterialIds.add(id);
			}
		} else {
			if (checkedMaterialIds.contains(id)) {
				// The cast selects remove(Object), which removes the value; with a plain int, an
				// id of 5 would remove the entry at index 5.
				checkedMaterialIds.remove((Integer) id);
			}
		}
	}

	/**
	 * Adapter over modules whose count and items come from the list field rather than
	 * ArrayAdapter's own storage, because the super call is given no objects. Each row shows the
	 * module number and name, plus one checkbox for each material without a link.
	 */
	public class ChapterCheckListAdapter extends ArrayAdapter<Module> {

		@BindView(R.id.chapter_check)
		CheckBox chapterCheck;
		@BindView(R.id.materials_view)
		LinearLayout materialsViewGrup;

		ArrayList<Module> list;

		public ChapterCheckListAdapter(Context context, ArrayList<Module> arrayList) {
			super(context, 0);
			this.list = arrayList;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public Module getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getPosition(Module item) {
			return super.getPosition(item);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(getContext());
				convertView = layoutInflater.inflate(R.layout.chapter_checklist_item, null);
			}
			// Binding on every call points chapterCheck and materialsViewGrup at the current row,
			// because one adapter instance serves all rows.
			ButterKnife.bind(this, convertView);

			Module module = getItem(position);

			chapterCheck.setText(
					Utils.correctSpelling(getString(R.string.module)
							+ module.getOrderNumber()) + ": " + module.getName());

			if (getItem(position).getMaterialArrayList().size() > 0) {
				ArrayList<Material> materials = getItem(position).getMaterialArrayList();
				for (int i = 0; i < materials.size(); i++) {
					if (materials.get(i).getLink().equals("")) {
						CheckBox checkBox = new CheckBox(getContext());
						checkBox.setText(materials.get(i).getName());
						materialsViewGrup.addView(checkBox);

					}
				}
			}
			return convertView;
		}
	}

	/**
	 * Returns a new CheckBox labeled with the material name for each position, ignoring
	 * convertView; the items come from ArrayAdapter's own storage.
	 */
	public class MaterialCheckListAdapter extends ArrayAdapter<Material> {

		public MaterialCheckListAdapter(Context context) {
			super(context, 0);
		}

		@NonNull
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CheckBox checkBox = new CheckBox(getContext());
			checkBox.setText(getItem(position).getName());

			return checkBox;
		}
	}

	/**
	 * For each checked id, searches all modules for the material with that id, builds the service
	 * url from the course code, module order number, type and material order, builds the file name
	 * the same way as doesFileExist, and starts the download with the id's index. If nothing is
	 * checked, the copied list is empty and no download starts.
	 */
	@Override
	public void onClick(View v) {
		// Copying keeps the indices fixed for onReceiveResult even if boxes are toggled during the
		// batch.
		downloadMaterialIds = new ArrayList<>(checkedMaterialIds);
		for (int a = 0; a < checkedMaterialIds.size(); a++) {
			for (int j = 0; j < moduleList.size(); j++) {
				Module module = moduleList.get(j);
				for (int i = 0; i < module.getMaterialArrayList().size(); i++) {
					final Material material = module.getMaterialArrayList().get(i);
					// The Integer from the list is unboxed here, so ids are compared by value.
					if (material.getMaterialId() == checkedMaterialIds.get(a)) {

						// The type-to-extension mapping matches doesFileExist; isSoundFile is true
						// only for the four voice types.
						String fileFormat = ".pdf";
						boolean isSoundFile = false;
						if (material.getType().equals("VOICE_SUMMARY") || material.getType().equals("VOICE_BOOK") ||
								material.getType().equals("MACHINE_VOICE_BOOK") || material.getType().equals("DAISY_VOICE_BOOK")) {
							fileFormat = ".mp3";
							isSoundFile = true;
						} else if (material.getType().equals("EPUB") || material.getType().equals("EPUB_SUMMARY")) {
							fileFormat = ".epub";
						}
						String path = "https://ets-ws.example/api/materialservice/getmaterial/";
						url = path + courseCode + "/" + module.getOrderNumber() + "/" + material.getType() + "/" + material.getOrder();
						fileName = courseName + "_" + module.getName() + "_" + material.getName() + material.getOrder() + fileFormat;
						fileName = org.apache.commons.lang3.StringUtils.stripAccents(fileName);
						fileName = fileName.replace(" ", "");
						fileName = edu.torrilio.mobil.tetra.ui.util.Utils.cleanFileName(fileName);
						// prepareBook reads fileName and url from the fields set just above, so
						// they must be assigned before this call.
						prepareBook(isSoundFile,a);
					}
				}

			}
		}
	}

	/**
	 * Creates a new DownloadResultReceiver for each item, each reporting back to this fragment. On
	 * API 23 and higher without storage write permission, it only requests that permission with
	 * request code 1 and does not start this download; otherwise it passes the current fileName,
	 * url and index to Utils.downloadFile.
	 */
	private void prepareBook(boolean isSoundFile, int index) {
		resultReceiver = new DownloadResultReceiver(new Handler(), this);
		if (Build.VERSION.SDK_INT >= 23) {
			if (ContextCompat.checkSelfPermission(getActivity(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

				this.requestPermissions(
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						1);

			} else {

				Utils.downloadFile(mActivity, resultReceiver, fileName, url, isSoundFile, index);
			}
		} else {
			Utils.downloadFile(mActivity, resultReceiver, fileName, url, isSoundFile, index);
		}
	}
}
