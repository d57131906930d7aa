/*
 * Lists a module's practice exam entries followed by its materials, and on a tap opens a practice
 * exam screen, hands a video id to the video screen, or downloads a material file and opens it
 * once done. onCreateView reads the arguments and builds the rows through setRecyclerAdapter(),
 * which also fills materialArrayList, the list that tap positions index into. A tap on a file
 * material stores fileName, url, pos and isSesliOzet in fields, then prepareBook starts the
 * download or asks for storage permission. onRequestPermissionsResult reuses those same fields, so
 * they must stay unchanged until the answer arrives. Download progress comes back through
 * onReceiveResult, which opens the finished file and rebuilds the rows.
 */
package edu.torrilio.mobil.tetra.ui.fragment.aoftabs.eogrenme.calismaortami;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;

import edu.torrilio.mobil.tetra.R;
import edu.torrilio.mobil.tetra.controller.elearning.MaterialUsageController;
import edu.torrilio.mobil.tetra.core.model.Material;
import edu.torrilio.mobil.tetra.core.model.Module;
import edu.torrilio.mobil.tetra.core.model.RecyclerItemModel;
import edu.torrilio.mobil.tetra.fileDownload.DownloadService;
import edu.torrilio.mobil.tetra.fileDownload.DownloadTask;
import edu.torrilio.mobil.tetra.listener.OnRecyclerViewItemClickListener;
import edu.torrilio.mobil.tetra.receiver.DownloadResultReceiver;
import edu.torrilio.mobil.tetra.ui.activity.epub.EpubActivity;
import edu.torrilio.mobil.tetra.ui.fragment.FragmentTemplate;
import edu.torrilio.mobil.tetra.ui.util.Connectivity;
import edu.torrilio.mobil.tetra.ui.util.Enums;
import edu.torrilio.mobil.tetra.ui.util.ErrorPopupContent;
import edu.torrilio.mobil.tetra.ui.util.Utils;
import edu.torrilio.mobil.tetra.ui.util.recycleradapters.SimpleListItemRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Shows the practice exams and the materials of a module.
 */
public class MaterialMenuFragment extends FragmentTemplate
        implements OnRecyclerViewItemClickListener, DownloadResultReceiver.AppReceiver {

    /**
     * Reports the full class name, with the materials label as the fallback; the same expression
     * is sent through sendClassName when rows are built.
     */
    @Override
    public String getClassName() {
        return getClass().getName() == null ? getString(R.string.materialsC) : getClass().getName();
    }

    /**
     * Bound by ButterKnife.bind in onCreateView and null before that call.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Inflated once and kept, so returning to this fragment reuses the view instead of reading the
     * arguments and adding rows again.
     */
    private View containerView;

    private int chapterId;
    private String courseName;
    private String courseCode;
    private String chapterNumber;
    private String title;

    /**
     * Row models shown by recyclerAdapter; the adapter keeps this same list, so clearing and
     * refilling it and then notifying refreshes the screen.
     */
    private ArrayList<RecyclerItemModel> recyclerItems;
    private SimpleListItemRecyclerAdapter recyclerAdapter;
    /**
     * Materials in row order; a row at position p maps to index p - 2 when the module's order
     * number is 0 (two exam rows), and to p - 1 otherwise.
     */
    ArrayList<Material> materialArrayList;
    Module module;
    int questionCount;
    /**
     * url and fileName describe the last requested download and are read again by
     * onRequestPermissionsResult after a permission prompt.
     */
    String url;
    String fileName;
    /**
     * Tells Utils.downloadFile that the file is audio; set by audio taps and also by doesFileExist
     * while rows are built, and reset at the start of every tap.
     */
    boolean isSesliOzet = false;

    /**
     * Row position passed along with the download; for epub files in modules with order number 0
     * it is the tap position minus one, otherwise the tap position itself.
     */
    int pos = 0;
    DownloadResultReceiver resultReceiver;
    /**
     * Set from the length of the video id just before watchYoutubeVideo reads it.
     */
    boolean isPlaylist = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only the first call builds the view; later calls return the cached one unchanged.
        if (containerView == null) {
            containerView = inflater.inflate(R.layout.fragment_sub_main, container, false);

            ButterKnife.bind(this, containerView);

            recyclerItems = new ArrayList<>();
            chapterId = getArguments().getInt("chapterId");
            courseName = getArguments().getString("courseName");
            courseCode = getArguments().getString("courseCode");
            chapterNumber = getArguments().getString("chapterNumber");
            title = getArguments().getString("title");
            module = (Module) getArguments().getSerializable("module");
            // Read under the key "QuestionCount" with a capital Q; getInt gives 0 when the key is
            // absent, which blocks chapter practice exams because they need at least 10 questions.
            questionCount = getArguments().getInt("QuestionCount");

            setRecyclerAdapter();

        }

        return containerView;
    }

    /**
     * Appends the exam rows and one row per material to recyclerItems without clearing it first,
     * so callers that rebuild must clear the list themselves, as onReceiveResult does.
     */
    public void setRecyclerAdapter() {
        // Without an attached activity no rows are added and the adapter is not touched.
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        } else {
            return;
        }

        sendClassName(getClass().getName() == null ? getString(R.string.materialsC) : getClass().getName());

        // With a null module nothing is added, and materialArrayList keeps its previous value.
        if (module != null) {
            // Order number 0 gets two exam rows (course practice exam and past questions); any
            // other value gets a single practice questions row. This count fixes the position
            // offset used in onRecyclerViewItemClick.
            if (module.getOrderNumber() != 0) {
                String cikmisSoru = getActivity().getString(R.string.practicequestions);

                recyclerItems.add(RecyclerItemModel.createRecyclerItem(cikmisSoru).setHeight(1));

            } else {

                String cikmisSoru = getActivity().getString(R.string.coursepracticeexam);
                String cikmisArcSoru = getActivity().getString(R.string.cikmis_sorular);

                recyclerItems.add(RecyclerItemModel.createRecyclerItem(cikmisSoru).setHeight(1));
                recyclerItems.add(RecyclerItemModel.createRecyclerItem(cikmisArcSoru).setHeight(1));

            }

            // Online, or when there is no stored list, the list from getMaterialArrayList is used;
            // offline with a stored list, a new ArrayList copy of getMaterialList is used instead.
            if (Connectivity.isConnected(mActivity) || module.getMaterialList() == null) {

                materialArrayList = module.getMaterialArrayList();
            } else {

                materialArrayList = new ArrayList<>(module.getMaterialList());
            }

            if (materialArrayList != null) {

                for (int i = 0; i < materialArrayList.size(); i++) {

                    Material material = materialArrayList.get(i);

                    // Video links show their formatted size and get no download icon.
                    if (material.getFileExtension().equals("youtube/link")) {

                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(material.getName()).
                                setTextSize(DownloadTask.filesize(material.getSize())).
                                setHeight(1).setProgress(0));

                    } else if (material.getFileExtension().equals("audio/mpeg")) {

                        // The label depends on whether the file is already on disk. An audio file
                        // not yet downloaded reads name, download text and the size in bold small
                        // markup, while a file that is present reads name and open text and shows
                        // the play icon as its done image.
                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(doesFileExist(i) ? material.getName() + " " + getString(R.string.material_open) : material.getName()
                                + " " + getString(R.string.material_download) + " <b><small>(" + DownloadTask.filesize(material.getSize()) + ")</small></b>").
                                setHeight(1).
                                setImageRightResource(R.raw.icons_download).
                                setImageRightResourceDone(R.raw.icons_play_black).
                                setProgress(0).
                                setShowDoneImage(doesFileExist(i)));

                    } else {

                        // Every remaining type gets the book icon as its done image; doesFileExist
                        // decides both the label and the done state, so it runs twice per row.
                        recyclerItems.add(RecyclerItemModel.createRecyclerItem(doesFileExist(i) ? material.getName() + " " + getString(R.string.material_open) : material.getName()
                                + " " + getString(R.string.material_download) + " <b><small>(" + DownloadTask.filesize(material.getSize()) + ")</small></b>").
                                setHeight(1).
                                setImageRightResource(R.raw.icons_download).
                                setImageRightResourceDone(R.raw.open_book).
                                setProgress(0).
                                setShowDoneImage(doesFileExist(i)));
                    }
                }

                // Runs only when materials exist; with a null list the exam rows are added, but
                // the adapter is neither created nor notified here.
                setRecyclerAdapter(recyclerView);
            }
        }
    }

    /**
     * Checks whether the material at the given index is already downloaded.
     */
    private boolean doesFileExist( int i) {
        // Looks in the UNIAPP folder at the root of external storage, the same folder epub files
        // are opened from in onReceiveResult.
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root, "UNIAPP");

        File file = null;
        String extention = null;
        // The type is checked before the extension field here, so an entry typed EPUB maps to
        // .epub whatever its extension field says.
        if (materialArrayList.get(i).getType().equals("EPUB") ||
                materialArrayList.get(i).getType().equals("EPUB_SUMMARY")) {
            extention = ".epub";
        } else {
            // Audio entries also set isSesliOzet as a side effect of this check.
            if (materialArrayList.get(i).getFileExtension().equals("audio/mpeg")) {
                extention = ".mp3";
                isSesliOzet = true;

            } else {
                extention = ".pdf";
            }
        }

        // Builds the download file name. For example, course "Math", title "Unit 1" and material
        // "Book" with order 2 as a pdf give "Math_Unit 1_Book2.pdf", which becomes
        // "Math_Unit1_Book2.pdf" after accents are stripped and spaces removed, before
        // Utils.cleanFileName applies its own rules.
        fileName = courseName + "_" + title + "_" + materialArrayList.get(i).getName() +
                materialArrayList.get(i).getOrder() + extention;
        fileName = StringUtils.stripAccents(fileName).replace(" ", "");
        fileName = Utils.cleanFileName(fileName);

        // When the folder is missing, file stays null and the result is false.
        if (myDir.isDirectory()) {
            file = new File(myDir, fileName);
        }

        if (file != null && file.exists()) {

            return true;
        }

        return false;
    }


    /**
     * Creates the adapter once over recyclerItems and attaches it to the view; later calls only
     * notify it, so the attached adapter shows the current list. The base class setup runs only
     * for a non-null view.
     */
    @Override
    protected void setRecyclerAdapter(RecyclerView view) {
        if (view != null) {
            super.setRecyclerAdapter(view);
        }

        if (recyclerAdapter == null) {
            recyclerAdapter = new SimpleListItemRecyclerAdapter(recyclerItems, this);

            if (view != null) {
                view.setAdapter(recyclerAdapter);
            }
        } else {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses the module's order number to decide how many leading rows are exam entries, then maps
     * the tap to an exam screen, a video or a file download. Every material tap also reports usage
     * through MaterialUsageController.
     */
    @Override
    public void onRecyclerViewItemClick(int pos) {
        // Cleared first so that an audio flag left by an earlier tap or by doesFileExist does not
        // mark a non-audio download.
        isSesliOzet = false;

        if (module.getOrderNumber() == 0) {
            if (pos == 0 || pos == 1) {

                // Reuses this fragment's own arguments bundle, so the keys written below also
                // change this fragment's arguments.
                Bundle bundle = getArguments();
                bundle.putString("title", recyclerItems.get(pos).textMain);
                // Passes 0 for the course practice exam row and 1 for the past questions row.
                bundle.putInt("sinavTuru", pos);
                // The literal "hepsi" takes the place of the chapter values here, where chapter
                // exams use the numeric id.
                bundle.putString("chapterId", "hepsi");
                bundle.putString("chapterNumber", "hepsi");
                bundle.putBoolean("isChapterPracticeExam", false);
                if (mActivity != null) {
                    switchFragment(Enums.Button.PRACTICE_EXAM, bundle);
                }
            } else {

                // Two exam rows come first, so tap position 3 opens material index 1.
                Material material = materialArrayList.get(pos - 2);

                // Only this branch keys on the application/epub+zip extension and always uses
                // .epub; other files fall through to the extension and type checks below.
                if (material.getFileExtension().equals("application/epub+zip")) {
                    this.pos = pos - 1;
                    fileName = courseName + "_" + title + "_" +
                            material.getName() + material.getOrder() + ".epub";
                    // The address is made of course code, chapter number, material type and order;
                    // every download branch builds it the same way.
                    url = "https://ets-ws.example/materialapi/materialservice/getmaterial/" +
                            courseCode + "/" + chapterNumber + "/" + material.getType() + "/" +
                            material.getOrder();

                    fileName = StringUtils.stripAccents(fileName).replace(" ", "");
                    fileName = Utils.cleanFileName(fileName);

                    prepareBook();

                } else if (material.getFileExtension().equals("youtube/link")) {
                    String url = material.getLink();
                    // With no connection or no link, the no connection popup is shown and nothing
                    // opens.
                    if (!Connectivity.isConnected(mActivity.getApplicationContext()) || url == null) {
                        showErrorPopup(mActivity.getString(R.string.noconnection));
                    } else {
                        // Takes everything after the last "=". A link ending in "v=abcdefghijk"
                        // yields an 11 character id; a link with no "=" yields the whole link,
                        // since lastIndexOf returns -1.
                        int index = url.lastIndexOf("=");
                        String vidoId = url.substring(index + 1);

                        // ids longer than a video id belong to playlists
                        isPlaylist = vidoId.length() > 11;
                        watchYoutubeVideo(vidoId);
                    }

                } else {

                    this.pos = pos;
                    String extention = null;

                    // Audio is checked before the epub types, so an audio entry typed EPUB still
                    // downloads as .mp3.
                    if (material.getFileExtension().equals("audio/mpeg")) {
                        extention = ".mp3";
                        isSesliOzet = true;

                    } else if (material.getType().equals("EPUB") ||
                            material.getType().equals("EPUB_SUMMARY")) {
                        extention = ".epub";
                    } else {
                        extention = ".pdf";
                    }
                    fileName = courseName + "_" + title + "_" +
                            material.getName() + material.getOrder() + extention;
                    url = "https://ets-ws.example/materialapi/materialservice/getmaterial/" +
                            courseCode + "/" + chapterNumber + "/" + material.getType() + "/" +
                            material.getOrder();

                    fileName = StringUtils.stripAccents(fileName).replace(" ", "");
                    fileName = Utils.cleanFileName(fileName);

                    prepareBook();
                }

                // Usage is sent for every material tap, including video taps that stopped at the
                // connection popup.
                MaterialUsageController controller = new MaterialUsageController(mActivity);
                controller.sendMaterialUsage(material);
            }

        } else {
            if (pos == 0) {
                // Chapter exams need at least 10 questions: a count of 9 shows the alert popup,
                // while 10 opens the exam.
                if (questionCount < 10) {
                    showErrorPopup(getString(R.string.yeterlisoruyok), ErrorPopupContent.ALERT_POPUP);
                } else {

                    // A fresh bundle is used here, so this fragment's arguments stay unchanged.
                    Bundle bundle = new Bundle();
                    bundle.putString("chapterId", chapterId + "");
                    bundle.putString("courseName", courseName);
                    bundle.putString("courseCode", courseCode);
                    bundle.putBoolean("isChapterPracticeExam", true);
                    bundle.putString("chapterNumber", chapterNumber);
                    if (mActivity != null) {
                        switchFragment(Enums.Button.PRACTICE_EXAM, bundle);
                    }
                }
            } else {
                // One exam row comes first, so tap position 1 opens material index 0.
                Material material = materialArrayList.get(pos - 1);

                if (material.getFileExtension().equals("youtube/link")) {

                    String url = material.getLink();
                    if (!Connectivity.isConnected(mActivity.getApplicationContext()) || url == null) {
                        showErrorPopup(mActivity.getString(R.string.noconnection));
                    } else {

                        int index = url.lastIndexOf("=");
                        String vidoId = url.substring(index + 1);

                        // ids longer than a video id belong to playlists
                        isPlaylist = vidoId.length() > 11;
                        watchYoutubeVideo(vidoId);
                    }

                } else {
                    this.pos = pos;
                    String extention = null;

                    if (material.getFileExtension().equals("audio/mpeg")) {
                        extention = ".mp3";
                        isSesliOzet = true;

                    } else if (material.getType().equals("EPUB") ||
                            material.getType().equals("EPUB_SUMMARY")) {
                        extention = ".epub";
                    } else {
                        extention = ".pdf";
                    }

                    // Uses the same url and file name scheme as the other branch; both are kept in
                    // fields for prepareBook and for a later permission result.
                    url = "https://ets-ws.example/materialapi/materialservice/getmaterial/" +
                            courseCode + "/" + chapterNumber + "/" + material.getType() + "/" +
                            material.getOrder();
                    fileName = courseName + "_" + title + "_" +
                            material.getName() + material.getOrder() + extention;
                    fileName = StringUtils.stripAccents(fileName).replace(" ", "");
                    fileName = Utils.cleanFileName(fileName);
                    prepareBook();
                }
                MaterialUsageController controller = new MaterialUsageController(mActivity);
                controller.sendMaterialUsage(material);
            }
        }
    }

    /**
     * Hands the id and the playlist flag to the video screen through switchFragment.
     */
    private void watchYoutubeVideo(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putBoolean("isPlaylist", isPlaylist);

        switchFragment(Enums.Button.YOUTUBE, bundle);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {

        // Only progress updates are handled. The file is opened only when progress reaches 100;
        // every update, including partial progress, rebuilds the rows.
        if (resultCode == DownloadService.UPDATE_PROGRESS) {
            // progress is read as an int; for any value other than 100, only the rows are rebuilt.
            int progress = resultData.getInt("progress");

            File resultFile = (File) resultData.getSerializable("file");

            if (progress == 100) {
                try {

                    // This generic intent is used only for files that are neither epub nor pdf.
                    Intent intent = new Intent();

                    // Branches on the finished file's extension: epub goes to EpubActivity in web
                    // view mode, pdf goes to the PDF fragment with the File itself, and anything
                    // else goes to an external viewer.
                    if (Utils.getFileExtension(resultFile.getName()).equals("epub")) {

                        Intent activityIntent = new Intent(getActivity(), EpubActivity.class);
                        activityIntent.putExtra("isWebView", true);

                        // The path is built from the UNIAPP folder plus the name of resultFile,
                        // not from resultFile's own path.
                        activityIntent.putExtra("filePath",
                                Environment.getExternalStorageDirectory().toString() +
                                        "/UNIAPP/" + resultFile.getName());

                        mActivity.startActivity(activityIntent);
                    } else if (Utils.getFileExtension(resultFile.getName()).equals("pdf")) {

                        Bundle bunde = new Bundle();
                        bunde.putSerializable("file", resultFile);
                        switchFragment(Enums.Button.PDF, bunde);
                    } else {
                        intent.putExtra("filePath",
                                Environment.getExternalStorageDirectory().toString() +
                                        "/ANADOLU/" + resultFile.getName());
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        Uri uri;
                        // When Utils.hasMarshmallow() is true, the file is shared through a
                        // FileProvider whose authority is the package name plus ".provider", which
                        // must match a provider declared for the app; otherwise a plain file uri
                        // is used. The read grant flag lets the viewer open the content uri.
                        if (Utils.hasMarshmallow()) {
                            uri = FileProvider.getUriForFile(
                                    getContext(), getContext().getApplicationContext()
                                            .getPackageName() + ".provider", resultFile);
                        } else {
                            uri = Uri.fromFile(resultFile);
                        }
                        intent.setDataAndType(uri,
                                Utils.getMimeTypeFromExtension(resultFile.getName()));

                        mActivity.startActivity(intent);
                    }
                } catch (ActivityNotFoundException e) {
                    // When no app can view the type, the no reader popup is shown; the exception
                    // is logged to Crashlytics with a tag.
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    showErrorPopup(mActivity.getString(R.string.no_pdf_reader_error));
                } catch (NullPointerException e) {
                    // A null pointer, for instance a missing file entry in resultData, is logged
                    // the same way and shows a system error popup.
                    Crashlytics.logException(e);
                    Crashlytics.setString("Exception", "AnadoluException");
                    showErrorPopup(mActivity.getString(R.string.system_error));
                }
            }
            // Rebuilding after each update lets a finished file switch its row from download to
            // open, since doesFileExist now finds it.
            recyclerItems.clear();
            setRecyclerAdapter();
        }
    }

    /**
     * Uses the fields set by the tap; a new receiver bound to a Handler created here is made on
     * every call, so results come back to this fragment.
     */
    private void prepareBook() {
        resultReceiver = new DownloadResultReceiver(new Handler(), this);

        // Runtime permission is needed only from API 23 on; below that the download starts at
        // once.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                // Request code 1 is matched in onRequestPermissionsResult, which starts the same
                // download if permission is granted.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                Utils.downloadFile(mActivity, resultReceiver, fileName, url, isSesliOzet, pos);
            }
        } else {
            Utils.downloadFile(mActivity, resultReceiver, fileName, url, isSesliOzet, pos);
        }
    }

    /**
     * A denial or an empty result leaves the tap without effect; a later tap asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Repeats prepareBook's download call with the stored fields and a new receiver.
                resultReceiver = new DownloadResultReceiver(new Handler(), this);
                Utils.downloadFile(mActivity, resultReceiver, fileName, url, isSesliOzet, pos);

            }
        }
    }

    /**
     * Only delegates to the base class.
     */
    @Override
    public void onStop() {
        super.onStop();
    }
}
