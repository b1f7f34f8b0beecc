/*
 * Turns a phone-style numeric keypad into a text entry panel with four modes (digits, lowercase,
 * uppercase and pinyin), which cycle through the pound key. handleKey routes each key-up event. A
 * digit key 2-9 fills letterSelectList with that key's letters, and pressing the same key again
 * moves the highlight. In letter modes a different key commits the highlighted letter to
 * currentContent. In pinyin mode it adds the letter to currentPinYin and looks up matching
 * characters in a SQLite table, six candidates per page, paged with left and right. Typed text
 * accumulates in currentContent and is copied into the target EditText or TextView only when
 * hideKeyBoardView runs.
 */
package com.jaltatix.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.PinYin;
import com.jaltatix.util.Log;
import com.jaltatix.view.HorizontalListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class PinYinInputManager {
    private static final String TAG = "PinYinInputManager";
    private static PinYinInputManager instance;
    /**
     * Template candidate lists for each key. They are only ever cloned into letterSelectList, so
     * the later clear() calls on the working list never empty these shared templates. The marks
     * list has six entries and every letter list has three or four, so a working list of size 6
     * means key 1 was pressed.
     */
    private static final ArrayList<String> KEYCODE_1_Marks = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_2_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_3_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_4_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_5_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_6_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_7_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_8_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_9_LowerLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_2_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_3_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_4_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_5_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_6_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_7_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_8_UpperLetters = new ArrayList<>();
    private static final ArrayList<String> KEYCODE_9_UpperLetters = new ArrayList<>();

    static {
        KEYCODE_1_Marks.add(",");
        KEYCODE_1_Marks.add(".");
        KEYCODE_1_Marks.add("?");
        KEYCODE_1_Marks.add("!");
        KEYCODE_1_Marks.add(":");
        KEYCODE_1_Marks.add("_");

        KEYCODE_2_LowerLetters.add("a");
        KEYCODE_2_LowerLetters.add("b");
        KEYCODE_2_LowerLetters.add("c");

        KEYCODE_3_LowerLetters.add("d");
        KEYCODE_3_LowerLetters.add("e");
        KEYCODE_3_LowerLetters.add("f");

        KEYCODE_4_LowerLetters.add("g");
        KEYCODE_4_LowerLetters.add("h");
        KEYCODE_4_LowerLetters.add("i");

        KEYCODE_5_LowerLetters.add("j");
        KEYCODE_5_LowerLetters.add("k");
        KEYCODE_5_LowerLetters.add("l");


        KEYCODE_6_LowerLetters.add("m");
        KEYCODE_6_LowerLetters.add("n");
        KEYCODE_6_LowerLetters.add("o");


        KEYCODE_7_LowerLetters.add("p");
        KEYCODE_7_LowerLetters.add("q");
        KEYCODE_7_LowerLetters.add("r");
        KEYCODE_7_LowerLetters.add("s");


        KEYCODE_8_LowerLetters.add("t");
        KEYCODE_8_LowerLetters.add("u");
        KEYCODE_8_LowerLetters.add("v");


        KEYCODE_9_LowerLetters.add("w");
        KEYCODE_9_LowerLetters.add("x");
        KEYCODE_9_LowerLetters.add("y");
        KEYCODE_9_LowerLetters.add("z");

        KEYCODE_2_UpperLetters.add("A");
        KEYCODE_2_UpperLetters.add("B");
        KEYCODE_2_UpperLetters.add("C");

        KEYCODE_3_UpperLetters.add("D");
        KEYCODE_3_UpperLetters.add("E");
        KEYCODE_3_UpperLetters.add("F");

        KEYCODE_4_UpperLetters.add("G");
        KEYCODE_4_UpperLetters.add("H");
        KEYCODE_4_UpperLetters.add("I");

        KEYCODE_5_UpperLetters.add("J");
        KEYCODE_5_UpperLetters.add("K");
        KEYCODE_5_UpperLetters.add("L");


        KEYCODE_6_UpperLetters.add("M");
        KEYCODE_6_UpperLetters.add("N");
        KEYCODE_6_UpperLetters.add("O");


        KEYCODE_7_UpperLetters.add("P");
        KEYCODE_7_UpperLetters.add("Q");
        KEYCODE_7_UpperLetters.add("R");
        KEYCODE_7_UpperLetters.add("S");


        KEYCODE_8_UpperLetters.add("T");
        KEYCODE_8_UpperLetters.add("U");
        KEYCODE_8_UpperLetters.add("V");


        KEYCODE_9_UpperLetters.add("W");
        KEYCODE_9_UpperLetters.add("X");
        KEYCODE_9_UpperLetters.add("Y");
        KEYCODE_9_UpperLetters.add("Z");
    }

    /**
     * Mode is one of the four InputType_* values, and showKeyBoardView resets it to
     * InputType_Number each time the panel opens.
     */
    private MainView mainView;
    private int InputType = 0;
    private final int InputType_Number = 0;
    private final int InputType_LowerLetters = 1;
    private final int InputType_UpperLetters = 2;
    private final int InputType_PinYin = 3;
    /**
     * pinYinSelectList holds the current page of candidates from getJTList. letterSelectList holds
     * the letters or marks for the last digit key pressed. Each has its own highlight index, and
     * those indices are what the adapters paint and what commits read.
     */
    private ArrayList<PinYin> pinYinSelectList = new ArrayList<PinYin>();
    private ArrayList<String> letterSelectList = new ArrayList<String>();
    private int currentpinYinSelectIndex = 0;
    private int currentletterSelectIndex = 0;
    /**
     * currentContent is the text being composed and currentPinYin is the pinyin query confirmed so
     * far. currentPinYinPage is the candidate page number, so the query offset is
     * currentPinYinPage * 6.
     */
    private String currentContent = "";
    private String currentPinYin = "";
    private int currentPinYinPage = 0;
    private View view_input;
    private TextView TextView_InputContent;
    private TextView TextView_InputType;
    private TextView TextView_InputPinYin;
    private TextView TextView_InputLetter;
    private HorizontalListView HorizontalListView_InputPinYin;
    private HorizontalListView HorizontalListView_InputLetter;
    private RelativeLayout RelativeLayout_KeyBoardInputView;
    private PinYinSelectAdapter pinYinSelectAdapter;
    private LetterSelectAdapter letterSelectAdapter;
    private EditText currentEditView;
    private TextView currentTextView;
    public String appDirPath;
    public String dbDirPath;
    private SQLiteDatabase pinYinDataBase;
    /**
     * Key code of the last digit key shown as candidates. A repeat of the same code means "next
     * letter" rather than "new letter".
     */
    private int lastEnterKey = 0;

    /**
     * The bundled pinyin database is copied and opened only on devices where
     * Config.isGP700Device() is true; the view is built on every device.
     */
    public PinYinInputManager(MainView mainView) {
        this.mainView = mainView;
        if (Config.isGP700Device()) {
            initData();
        }
        initView();
    }

    /**
     * Inflates the input panel once and binds both horizontal lists to adapters that read the
     * outer class's lists directly. Any change to those lists therefore only shows after
     * notifyDataSetChanged, which is done through inputViewUpdate.
     */
    private void initView() {
        view_input = mainView.getLayoutInflater().inflate(R.layout.pinyininput, null);
        TextView_InputContent = (TextView) view_input.findViewById(R.id.TextView_InputContent);
        TextView_InputType = (TextView) view_input.findViewById(R.id.TextView_InputType);
        TextView_InputPinYin = (TextView) view_input.findViewById(R.id.TextView_InputPinYin);
        HorizontalListView_InputPinYin = (HorizontalListView) view_input.findViewById(R.id.HorizontalListView_InputPinYin);
        HorizontalListView_InputLetter = (HorizontalListView) view_input.findViewById(R.id.HorizontalListView_InputLetter);
        RelativeLayout_KeyBoardInputView = (RelativeLayout) view_input.findViewById(R.id.RelativeLayout_KeyBoardInputView);
        pinYinSelectAdapter = new PinYinSelectAdapter();
        letterSelectAdapter = new LetterSelectAdapter();
        HorizontalListView_InputPinYin.setAdapter(pinYinSelectAdapter);
        HorizontalListView_InputPinYin.setOnItemClickListener(new PinYinListItemClickListener());
        HorizontalListView_InputLetter.setAdapter(letterSelectAdapter);
        HorizontalListView_InputLetter.setOnItemClickListener(new LetterListItemClickListener());


    }

    /**
     * Copies the "PinYin" asset into the db directory from getDbPath and opens it read-write into
     * pinYinDataBase. If the copy throws, the partly written file is removed and the method
     * returns before opening, leaving pinYinDataBase unset.
     */
    private void initData() {
        File file = new File(getDbPath());
        File file1 = new File(file, "PinYin");
        // Clears away a directory occupying the database file name so that FileOutputStream can
        // create a regular file there.
        if (file1.exists() && file1.isDirectory()) {
            file1.delete();
        }
        InputStream inputStream = null;
        try {
            if (!file1.getParentFile().exists()) {
                file1.getParentFile().mkdirs();
            }
            // copy the bundled database out of the assets unless a copy of the same size is already there
            inputStream = mainView.getResources().getAssets().open("PinYin");
            int size = inputStream.available();

            // The size test uses the stream's available() count as the asset length. An existing
            // file of exactly that length is reused untouched.
            if (file1.exists() && size == file1.length()) {

            } else {
                // The buffer is sized to the whole asset, so the loop normally finishes in one
                // read followed by the -1 end-of-stream read.
                byte[] buffer = new byte[inputStream.available()];
                FileOutputStream fos = new FileOutputStream(file1);
                while (true) {
                    int count = inputStream.read(buffer);
                    if (count == -1) {
                        break;
                    }
                    fos.write(buffer, 0, count);

                }
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            // The file is deleted here so that a truncated copy is not mistaken for a complete one
            // by the size check on the next start.
            e.printStackTrace();
            file1.delete();
            return;
        } finally {
            try {
                inputStream.close();
            } catch (Exception e) {

            }
        }
        // Opening happens only after a successful copy or a size match, because the catch block
        // returns early.
        pinYinDataBase = SQLiteDatabase.openDatabase(file1.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    private String getDbPath() {
        // The result is <external storage>/com.jaltatix/db. appDirPath and dbDirPath are set as a
        // side effect.
        String mulitiPath = Environment.getExternalStorageDirectory().toString();
        String storagePath = mulitiPath + File.separator + "com.jaltatix";
        File root = new File(storagePath);
        if (!root.exists()) {
            try {
                root.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        appDirPath = root.getPath();
        File dbFile = new File(appDirPath, "db");
        if (!dbFile.exists()) {
            dbFile.mkdirs();
        }
        dbDirPath = dbFile.getPath();
        return dbDirPath;
    }

    /**
     * Runs a prefix match on QPPY and maps every returned row into a PinYin entity. Offset and
     * limit are pasted into the LIMIT clause while the prefix is bound as a parameter. Any
     * exception, including one from a missing column, is logged, and the rows gathered so far are
     * returned, so callers only ever see a list that may be empty. For example, QPPY "ni", offset
     * 6 and limit 6 asks for rows 7 to 12 whose QPPY starts with "ni".
     */
    public ArrayList<PinYin> getJTList(String QPPY, int offset, int limit) {
        ArrayList<PinYin> pinYinList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // SQLite's "limit a,b" form means skip a rows and return at most b.
            cursor = pinYinDataBase.rawQuery("select * from word_spell where QPPY like ? limit " + offset + "," + limit, new String[]{QPPY + "%"});
            while (cursor.moveToNext()) {
                PinYin pinYin = new PinYin();
                pinYin.setJT(cursor.getString(cursor.getColumnIndex("JT")));
                pinYin.setFT(cursor.getString(cursor.getColumnIndex("FT")));
                pinYin.setQPPY(cursor.getString(cursor.getColumnIndex("QPPY")));
                pinYin.setSPELL(cursor.getString(cursor.getColumnIndex("SPELL")));
                pinYin.setQPWB(cursor.getString(cursor.getColumnIndex("QPWB")));
                pinYin.setWBZT(cursor.getString(cursor.getColumnIndex("WBZT")));
                pinYinList.add(pinYin);
            }
        } catch (Exception e) {
            Log.e(TAG, "getJTList：" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Log.i(TAG, "getJTList:" + pinYinList.size());
        return pinYinList;
    }

    /**
     * Only ACTION_UP is acted on, but true is returned for every event. Key-down events are
     * therefore consumed too and do not reach other handlers.
     */
    public boolean handleKey(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        Log.i(TAG, "handleKey:" + action + ":" + keyCode);
        if (action == KeyEvent.ACTION_UP) {
            // Keys 1-9 produce candidates (or digits in number mode). Key 0 always commits at
            // once: the digit 0 in number mode, a space in every other mode.
            if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
                showLetterByKeyBoard(keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_0) {
                inputLetter2Content(0);
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                Log.i(TAG, "KEYCODE_ENTER:" + letterSelectList + ":" + InputType);
                // A six-entry letter list is the key 1 marks list. Enter commits the mark, and in
                // pinyin mode also the highlighted candidate before it.
                if (letterSelectList.size() == 6) {
                    if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters || InputType == InputType_PinYin) {
                        inputLetter2Content(-1);
                    }
                } else if (letterSelectList.size() > 0) {
                    // With a pending letter, letter modes commit it, while pinyin mode only folds
                    // it into the query. For example, after "n" is confirmed, pressing 4 three
                    // times highlights "i", and Enter searches for "ni%".
                    if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
                        inputLetter2Content(-1);
                    } else if (InputType == InputType_PinYin) {
                        searchJTByPinYin();
                    }
                } else if (pinYinSelectList.size() > 0) {
                    // No pending letter but candidates on screen: Enter commits the highlighted
                    // candidate's JT text.
                    inputLetter2Content(-1);
                    currentPinYin = "";
                } else {
                    // With nothing pending, Enter closes the panel and writes currentContent back
                    // to the target view.
                    hideKeyBoardView();
                }
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back is handled here only on the GP700Y model. On other models
                // handleBackBroadCast is public and can be driven from outside.
                if (Config.isGP700YModel()) {
                    handleBackBroadCast();
                }

            } else if (keyCode == KeyEvent.KEYCODE_POUND) {
                // Pound switches mode only when nothing is pending. Otherwise it acts as a commit,
                // so a mode change never discards a half-chosen letter or candidate.
                if (pinYinSelectList.size() <= 0 && letterSelectList.size() <= 0) {
                    updateInputType();
                } else {
                    inputLetter2Content(-1);
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left and right move the highlight in the letter list if one is showing, and
                // otherwise in the candidate list.
                toLeftWord();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                toRightWord();
            }
        }
        return true;
    }

    /**
     * Undoes one step, trying these in order: trim the pinyin query, then drop the pending letter
     * list, then delete the last committed character, and finally close the panel when nothing is
     * left. When the trimmed query is re-searched, a pending letter is still appended. With query
     * "ni" and pending [a,b,c] highlighting "a", the search runs on "na".
     */
    public void handleBackBroadCast() {
        if (currentPinYin.length() > 0 && InputType == InputType_PinYin) {
            currentPinYinPage = 0;
            // Trimming re-runs the lookup so the candidates match the shorter query. Clearing the
            // last character empties the candidates instead, because a query of "" would match
            // every row.
            if (currentPinYin.length() > 1) {
                currentPinYin = currentPinYin.substring(0, currentPinYin.length() - 1);
                TextView_InputPinYin.setText(currentPinYin);
                searchJTByPinYin();
            } else if (currentPinYin.length() == 1) {
                currentPinYin = "";
                TextView_InputPinYin.setText(currentPinYin);
                pinYinSelectList.clear();
                pinYinSelectAdapter.notifyDataSetChanged();
            }
        } else {
            // Outside pinyin entry, Back first cancels a pending letter choice without touching
            // currentContent.
            if (letterSelectList.size() > 0) {
                letterSelectList.clear();
                currentletterSelectIndex = 0;
            } else {
                // currentContent is edited directly here, so one press removes one character. That
                // character may be a whole Chinese character committed from a candidate.
                if (currentContent.length() > 0) {
                    currentContent = currentContent.substring(0, currentContent.length() - 1);
                    setContentText();
                } else {
                    hideKeyBoardView();
                }
            }
        }
        inputViewUpdate();
    }

    /**
     * Both adapters read the live lists, so every state change must end with this call for the
     * highlight and contents to redraw.
     */
    public void inputViewUpdate() {
        pinYinSelectAdapter.notifyDataSetChanged();
        letterSelectAdapter.notifyDataSetChanged();
    }

    public View getView() {
        return view_input;
    }

    /**
     * Multi-tap handling. The same key again cycles the highlight, while a new key first settles
     * what is pending and then loads the new key's list. For example, in lowercase mode, 2 shows
     * [a,b,c], 2 again highlights "b", and 3 commits "b" and shows [d,e,f].
     */
    private void showLetterByKeyBoard(int keyCode) {
        Log.i(TAG, "showLetterByKeyBoard:" + keyCode + ":" + InputType);
        if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
            if (letterSelectList.size() > 0) {
                // The early return skips the reload below, so lastEnterKey and the list are kept
                // and only the highlight moves.
                if (lastEnterKey == keyCode) {
                    toRightWord();
                    return;
                } else {
                    // Committing resets the letter index to 0, so the list loaded next starts on
                    // its first entry.
                    inputLetter2Content(-1);
                }
            }
        } else if (InputType == InputType_PinYin) {
            if (letterSelectList.size() > 0) {
                if (lastEnterKey == keyCode) {
                    toRightWord();
                    return;
                } else if (letterSelectList.size() == 6) {
                    // A pending mark in pinyin mode is committed together with the current
                    // candidate, because marks cannot be part of a pinyin query.
                    inputLetter2Content(-1);
                } else {
                    // In pinyin mode a different key after a letter does not commit anything. It
                    // folds the highlighted letter into the pinyin query and re-runs the lookup.
                    searchJTByPinYin();
                }
            }
        }
        if (InputType == InputType_Number) {
            // Digit key codes are consecutive, so subtracting KEYCODE_0 gives the digit itself;
            // KEYCODE_5 gives 5, which is appended as text.
            inputLetter2Content(keyCode - KeyEvent.KEYCODE_0);
        } else {
            if (keyCode == KeyEvent.KEYCODE_1) {
                // Key 1 shows the same six marks in every letter mode. Keys 2-9 pick lowercase
                // lists for both lowercase and pinyin modes, because pinyin queries are typed in
                // lowercase.
                letterSelectList = (ArrayList<String>) KEYCODE_1_Marks.clone();
            } else {
                if (InputType == InputType_LowerLetters || InputType == InputType_PinYin) {
                    if (keyCode == KeyEvent.KEYCODE_2) {
                        letterSelectList = (ArrayList<String>) KEYCODE_2_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_3) {
                        letterSelectList = (ArrayList<String>) KEYCODE_3_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_4) {
                        letterSelectList = (ArrayList<String>) KEYCODE_4_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_5) {
                        letterSelectList = (ArrayList<String>) KEYCODE_5_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_6) {
                        letterSelectList = (ArrayList<String>) KEYCODE_6_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_7) {
                        letterSelectList = (ArrayList<String>) KEYCODE_7_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_8) {
                        letterSelectList = (ArrayList<String>) KEYCODE_8_LowerLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_9) {
                        letterSelectList = (ArrayList<String>) KEYCODE_9_LowerLetters.clone();
                    }
                } else if (InputType == InputType_UpperLetters) {
                    if (keyCode == KeyEvent.KEYCODE_2) {
                        letterSelectList = (ArrayList<String>) KEYCODE_2_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_3) {
                        letterSelectList = (ArrayList<String>) KEYCODE_3_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_4) {
                        letterSelectList = (ArrayList<String>) KEYCODE_4_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_5) {
                        letterSelectList = (ArrayList<String>) KEYCODE_5_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_6) {
                        letterSelectList = (ArrayList<String>) KEYCODE_6_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_7) {
                        letterSelectList = (ArrayList<String>) KEYCODE_7_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_8) {
                        letterSelectList = (ArrayList<String>) KEYCODE_8_UpperLetters.clone();
                    } else if (keyCode == KeyEvent.KEYCODE_9) {
                        letterSelectList = (ArrayList<String>) KEYCODE_9_UpperLetters.clone();
                    }
                }
            }
        }
        // Recorded even in number mode. A later switch to a letter mode then sees a stale value,
        // but only while letterSelectList is non-empty, and it is empty after each commit.
        lastEnterKey = keyCode;
        Log.i(TAG, "showLetterByKeyBoard:letterSelectList" + letterSelectList);
        inputViewUpdate();
    }

    /**
     * Appends the highlighted pending letter to the confirmed query and fetches the first page of
     * six matches. The longer query is kept only if it matches something. Otherwise the old query
     * and candidates stay, and the typed letter is still dropped because the letter list is
     * cleared below.
     */
    private void searchJTByPinYin() {
        String pinYin = currentPinYin;
        if (letterSelectList.size() > 0) {
            pinYin += letterSelectList.get(currentletterSelectIndex);
        }
        Log.i(TAG, "searchPinYin:" + pinYin);
        ArrayList<PinYin> pinYinListTemp = getJTList(pinYin, 0, 6);
        // Accepting the query only on a hit keeps currentPinYin a prefix that still has
        // candidates, so paging from it can find rows.
        if (pinYinListTemp.size() > 0) {
            pinYinSelectList = pinYinListTemp;
            TextView_InputPinYin.setText(pinYin);
            currentPinYin = pinYin;
        }
        // Every search restarts on page 0 with both highlights at the first entry.
        currentletterSelectIndex = 0;
        currentpinYinSelectIndex = 0;
        currentPinYinPage = 0;
        letterSelectList.clear();
        inputViewUpdate();
    }

    /**
     * keyCode carries a digit to append in number mode, and 0 means a space in other modes. Any
     * other value, with -1 used by callers, commits the current selection: the highlighted letter
     * in letter modes, or the highlighted candidate's JT plus a pending mark in pinyin mode.
     */
    private void inputLetter2Content(int keyCode) {
        try {
            if (InputType == InputType_Number) {
                // The int is turned into text, so 7 becomes "7".
                currentContent += "" + keyCode;
            } else {
                // Checked before the mode tests, so key 0 gives a space in letter and pinyin modes
                // alike.
                if (keyCode == 0) {
                    currentContent += " ";
                } else if (InputType == InputType_LowerLetters || InputType == InputType_UpperLetters) {
                    currentContent += letterSelectList.get(currentletterSelectIndex);
                } else if (InputType == InputType_PinYin) {
                    // Without candidates nothing is appended for the query, so confirmed pinyin
                    // with no candidate selected is simply discarded by the reset below.
                    if (pinYinSelectList.size() > 0) {
                        currentContent += pinYinSelectList.get(currentpinYinSelectIndex).getJT();
                    }
                    // Only a six-entry list, which is the marks list, is committed here. A pending
                    // pinyin letter of a three- or four-entry list is dropped rather than inserted
                    // as raw text.
                    if (letterSelectList.size() == 6) {
                        currentContent += letterSelectList.get(currentletterSelectIndex);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The reset runs even when the append threw, so after any commit attempt the panel shows
        // no pending letter, candidate or query.
        setContentText();
        pinYinSelectList.clear();
        letterSelectList.clear();
        pinYinSelectAdapter.notifyDataSetChanged();
        letterSelectAdapter.notifyDataSetChanged();
        currentPinYin = "";
        TextView_InputPinYin.setText(currentPinYin);
        currentletterSelectIndex = 0;
        currentpinYinSelectIndex = 0;
    }

    /**
     * Cycles 123, abc, ABC, 拼 and back to 123, and shows the new mode's label. Each press clears
     * the confirmed pinyin query.
     */
    public void updateInputType() {
        if (InputType == InputType_Number) {
            InputType = InputType_LowerLetters;
            TextView_InputType.setText("abc");
        } else if (InputType == InputType_LowerLetters) {
            InputType = InputType_UpperLetters;
            TextView_InputType.setText("ABC");
        } else if (InputType == InputType_UpperLetters) {
            InputType = InputType_PinYin;
            TextView_InputType.setText("拼");
        } else if (InputType == InputType_PinYin) {
            InputType = InputType_Number;
            TextView_InputType.setText("123");
        }
        // Leaving or entering pinyin mode drops the partial query so it cannot leak into the next
        // pinyin session.
        currentPinYin = "";
        TextView_InputPinYin.setText(currentPinYin);
        Log.i(TAG, "updateInputType:" + InputType);
    }

    /**
     * Opens the panel for an EditText in number mode, starting from the field's current text. A
     * field with id EditText_password starts empty instead.
     */
    public void showKeyBoardView(EditText editView) {
        TextView_InputType.setText("123");
        InputType = InputType_Number;
        currentEditView = editView;
        currentContent = editView.getText().toString();
        // Password content is never pre-filled into the panel, so editing it replaces the old
        // value entirely.
        if (editView.getId() == R.id.EditText_password) {
            currentContent = "";
        }
        RelativeLayout_KeyBoardInputView.setVisibility(View.VISIBLE);
        setContentText();
        mainView.setContentView(view_input);
    }

    /**
     * Same as the EditText overload but for a plain TextView. The password check compares against
     * the same EditText_password id.
     */
    public void showKeyBoardView(TextView textView) {
        TextView_InputType.setText("123");
        InputType = InputType_Number;
        currentTextView = textView;
        currentContent = textView.getText().toString();
        if (textView.getId() == R.id.EditText_password) {
            currentContent = "";
        }
        RelativeLayout_KeyBoardInputView.setVisibility(View.VISIBLE);
        setContentText();
        mainView.setContentView(view_input);
    }

    /**
     * The trailing underscore is a visible cursor on the display only; it is never part of
     * currentContent.
     */
    private void setContentText() {
        TextView_InputContent.setText(currentContent + "_");
    }

    /**
     * Writes currentContent to the target, checking the EditText first and then the TextView, and
     * then resets all composing state. Both targets are nulled so the next showKeyBoardView
     * decides where text goes.
     */
    public void hideKeyBoardView() {
        if (currentEditView != null) {
            currentEditView.setText(currentContent);
            // Places the caret after the written text so further typing in the field continues at
            // the end.
            currentEditView.setSelection(currentContent.length());
        } else if (currentTextView != null) {
            currentTextView.setText(currentContent);
        }
        RelativeLayout_KeyBoardInputView.setVisibility(View.GONE);
        mainView.removeTopContentView();
        // The composing state is cleared after the write-back above, because that write-back reads
        // currentContent.
        pinYinSelectList.clear();
        letterSelectList.clear();
        currentContent = "";
        currentPinYin = "";
        currentpinYinSelectIndex = 0;
        currentletterSelectIndex = 0;
        currentEditView = null;
        currentTextView = null;
        setContentText();
        TextView_InputPinYin.setText(currentPinYin);
        inputViewUpdate();
    }

    class PinYinListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    class LetterListItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    }

    /**
     * Letter highlight stops at 0 rather than wrapping. A candidate highlight at 0 loads the
     * previous page and stays at index 0, which is that page's first entry. On page 0 nothing
     * changes.
     */
    public void toLeftWord() {
        if (letterSelectList.size() > 0) {
            if (currentletterSelectIndex > 0) {
                currentletterSelectIndex--;
            }
        } else if (pinYinSelectList.size() > 0) {
            if (currentpinYinSelectIndex > 0) {
                currentpinYinSelectIndex--;
            } else {
                // The page is decremented before querying, so page 2 loads offset 6 with limit 6.
                if (currentPinYinPage > 0) {
                    currentPinYinPage--;
                    ArrayList<PinYin> pinYinListTemp = getJTList(currentPinYin, currentPinYinPage * 6, 6);
                    if (pinYinListTemp.size() > 0) {
                        pinYinSelectList = pinYinListTemp;
                    }
                }
            }
        }
        inputViewUpdate();
    }

    /**
     * Letter highlight wraps from the last entry back to 0. A candidate highlight at the last
     * entry tries the next page. From page 0 at index 5 it queries offset 6, and if rows come back
     * it moves to page 1 at index 0. An empty result leaves page and index unchanged.
     */
    public void toRightWord() {
        if (letterSelectList.size() > 0) {
            if (currentletterSelectIndex < letterSelectList.size() - 1) {
                currentletterSelectIndex++;
            } else {
                currentletterSelectIndex = 0;
            }
        } else if (pinYinSelectList.size() > 0) {
            if (currentpinYinSelectIndex < pinYinSelectList.size() - 1) {
                currentpinYinSelectIndex++;
            } else {
                // The page counter is advanced only after a non-empty result, so running past the
                // last match never leaves an empty list or a page beyond the data.
                ArrayList<PinYin> pinYinListTemp = getJTList(currentPinYin, (currentPinYinPage + 1) * 6, 6);
                if (pinYinListTemp.size() > 0) {
                    pinYinSelectList = pinYinListTemp;
                    currentPinYinPage++;
                    currentpinYinSelectIndex = 0;
                }
            }
        }
        inputViewUpdate();
    }

    /**
     * Supplies the candidate row. Each cell shows a candidate's JT text and reads pinYinSelectList
     * live.
     */
    private class PinYinSelectAdapter extends BaseAdapter {
        public int getCount() {
            return pinYinSelectList.size();
        }

        public Object getItem(int position) {
            return pinYinSelectList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.select_item, null);
            }
            TextView textView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            textView_name.setText(pinYinSelectList.get(position).getJT());
            // The highlighted entry gets a white background and all others yellow. Both branches
            // set a color because recycled convertViews keep their previous background.
            if (currentpinYinSelectIndex == position) {
                textView_name.setBackgroundColor(mainView.getResources().getColor(R.color.white));
            } else {
                textView_name.setBackgroundColor(mainView.getResources().getColor(R.color.yellow));
            }
            return convertView;
        }
    }

    /**
     * Same as the candidate adapter, but over the pending letters or marks and their own highlight
     * index.
     */
    private class LetterSelectAdapter extends BaseAdapter {
        public int getCount() {
            return letterSelectList.size();
        }

        public Object getItem(int position) {
            return letterSelectList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mainView.getLayoutInflater().inflate(R.layout.select_item, null);
            }
            TextView textView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            textView_name.setText(letterSelectList.get(position));
            if (currentletterSelectIndex == position) {
                textView_name.setBackgroundColor(mainView.getResources().getColor(R.color.white));
            } else {
                textView_name.setBackgroundColor(mainView.getResources().getColor(R.color.yellow));
            }
            return convertView;
        }
    }

}
