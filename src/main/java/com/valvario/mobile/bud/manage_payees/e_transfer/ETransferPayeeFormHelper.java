/*
 * Runs an e-Transfer recipient form: it limits what can be typed, keeps the notification choices
 * matched to which contact fields are filled, checks the fields, shows local and server errors,
 * and copies the values into an ETransferPayee. The constructor binds the views, then runs
 * initViews, then addWatchers. populateFromPayee detaches the watchers, fills the fields, stores a
 * hash of the form through captureState and attaches the watchers again. After that, every edit or
 * spinner pick calls updateSaveButton, which compares the current hash with the stored one when
 * reuse is on. etransferPayee is shared state: updateSecurityFields and selectNotification read
 * it, and with reuse on they need it set.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.valvario.mobile.bud.R;
import com.valvario.mobile.bud.common.CompoundEditInput;
import com.valvario.mobile.bud.common.CompoundEditSpinnerDropdown;
import com.valvario.mobile.bud.common.StatusCodes;
import com.valvario.mobile.bud.common.Utils;
import com.valvario.mobile.bud.common.ValidationUtils;
import com.valvario.mobile.bud.common.controls.SpinnerButton;
import com.valvario.mobile.shared.CurrencyFormat;
import com.valvario.mobile.webservices.models.payees.ETransferPayee;
import com.valvario.mobile.webservices.models.payees.Payee;

import java.util.LinkedHashMap;
import java.util.Locale;

public class ETransferPayeeFormHelper
{
    @StringRes
    protected static Integer notifEmailRes     = R.string.manage_payees_notif_email;
    @StringRes
    protected static Integer notifMobileRes    = R.string.manage_payees_notif_mobile;
    @StringRes
    protected static Integer notifBothRes      = R.string.manage_payees_notif_both;
    @StringRes
    protected static Integer languageEnglishRes = R.string.manage_payees_language_english;
    @StringRes
    protected static Integer languageFrenchRes = R.string.manage_payees_language_french;
    
    /**
     * Maps the server's notification indicator to its label string; selectNotification uses it to
     * turn the payee's indicator into the label to select. It is the reverse of
     * notificationIndicators.
     */
    public static LinkedHashMap<String, Integer> notificationOptions = new LinkedHashMap<String, Integer>()
    {
        {
            put("SMS", notifMobileRes);
            put("EMail", notifEmailRes);
            put("Both", notifBothRes);
        }
    };
    
    /**
     * Gives the context and resources for adapters and strings, and showErrorCode uses it to find
     * fields by id.
     */
    protected View rootView;
    
    @Nullable @Bind(R.id.etransfer_form_wrapper)
    ScrollView vScrollView;
    
    @Nullable @Bind(R.id.etransfer_header_error)
    TextView vHeaderError;
    
    @Bind(R.id.etransfer_name_et)
    public CompoundEditInput vName;
    
    @Bind(R.id.etransfer_nickname)
    public CompoundEditInput vNickname;
    
    @Bind(R.id.etransfer_email)
    public CompoundEditInput vEmail;
    
    @Bind(R.id.etransfer_mobile)
    public CompoundEditInput vMobile;
    
    @Bind(R.id.etransfer_question)
    public CompoundEditInput vSecQuestion;
    
    @Bind(R.id.etransfer_answer)
    public CompoundEditInput vSecAnswer;
    
    @Bind(R.id.etransfer_confirm_answer)
    public CompoundEditInput vSecAnswerConf;
    
    @Bind(R.id.account_picker)
    protected ImageButton vAccountPickerButton;
    
    @Bind(R.id.etransfer_notify_sp)
    protected CompoundEditSpinnerDropdown vNotifications;
    
    @Bind(R.id.etransfer_language_sp)
    protected CompoundEditSpinnerDropdown vLanguages;
    
    @Bind(R.id.btnSave)
    public SpinnerButton vSave;
    
    @Bind(R.id.reuse_switch)
    public SwitchCompat vReuseSwitch;
    
    @Bind(R.id.reuse_switch_wrapper)
    public ViewGroup vReuseSwitchWrapper;
    
    @Bind(R.id.account_picker_email)
    protected ImageButton account_picker_email;
    
    @Bind(R.id.save_recipient_wrapper)
    protected ViewGroup vSaveRecipientWrapper;
    
    @Bind(R.id.save_recipient_switch)
    protected SwitchCompat vSaveRecipientSwitch;
    
    /**
     * Sets whether the reuse switch is shown and starts checked, how the Save button is enabled,
     * and whether selectNotification follows the payee's stored indicator or the default.
     */
    public boolean reuseEnabled;
    
    protected ArrayAdapter<String> notificationAdapter;
    protected ArrayAdapter<String> languageAdapter;
    
    /**
     * Maps each notification label to its server indicator. rebuildNotificationOptions replaces
     * it, and its keys are added to the adapter in the same order, so fillPayee can turn the
     * selected label back into an indicator.
     */
    protected LinkedHashMap<String, String> notificationIndicators = new LinkedHashMap<>();
    public ETransferPayee etransferPayee;

    /**
     * Stays 0 until captureState runs; hasChanged compares the current hash against it.
     */
    protected int initialStateHash;

    /**
     * The constructor sets this to false, so initViews hides the save-recipient row.
     */
    protected boolean showSaveRecipient = false;
    
    /**
     * The order matters. Binding comes first so the fields exist. initViews then fills the
     * adapters and filters before addWatchers attaches the Save listeners. Without reuse, the
     * nickname starts disabled until a name is typed.
     */
    public ETransferPayeeFormHelper(View view, final boolean reuseEnabled, byte unused)
    {
        ButterKnife.bind(this, view);
        this.rootView = view;
        this.reuseEnabled = reuseEnabled;
        this.showSaveRecipient = false;
        initViews();
        addWatchers();
        if (!reuseEnabled)
            updateNicknameState();
    }
    
    public ETransferPayeeFormHelper(View view)
    {
        // Defaults to reuse mode, with the reuse switch shown and checked.
        this(view, true);
    }
    
    public ETransferPayeeFormHelper(View view, final boolean reuseEnabled)
    {
        this(view, reuseEnabled, (byte) 0);
    }
    
    public final boolean hasChanged()
    {
        // Compares hashes, so it reports true against the starting 0 until captureState has run.
        return this.initialStateHash != this.computeStateHash();
    }
    public final void initViews()
    {
        // Runs while etransferPayee is still null, so with reuse on the security fields are
        // emptied and disabled.
        this.configureReuseSwitch();
        
        // The adapter is attached before rebuildNotificationOptions because that method fills the
        // adapter only when it is non-null.
        this.notificationAdapter = new ArrayAdapter<>(this.rootView.getContext(), R.layout.material_spinner_item);
        this.notificationAdapter.setDropDownViewResource(R.layout.material_spinner_dropdown_item);
        this.vNotifications.setAdapter(this.notificationAdapter);
        
        this.addContactWatchers();
        this.rebuildNotificationOptions();

        setUpLanguages();

        // Name and nickname are each capped at 30 characters after the default filter runs.
        this.vName.getEditText().
            setFilters(new InputFilter[] { new ValidationUtils.DefaultInputFilter(), new InputFilter.LengthFilter(30) });

        this.vNickname.getEditText().
            setFilters(new InputFilter[] { new ValidationUtils.DefaultInputFilter(), new InputFilter.LengthFilter(30) });

        // Added only here and never removed; every name edit copies the whole name into the
        // nickname and re-enables or disables the nickname.
        this.vName.getEditText().addTextChangedListener(this.nameWatcher);
        
        this.vSecQuestion.getEditText().
            setFilters(new InputFilter[] { new ValidationUtils.DefaultInputFilter(), new InputFilter.LengthFilter(40) });
        
        // One filter array is shared by both answer fields: it caps them at 25 characters and
        // blocks the listed characters, including the space.
        InputFilter filters[] = new InputFilter[]
            {
                new ValidationUtils.DefaultInputFilter(),
                new InputFilter.LengthFilter(25),
                Utils.blockCharsFilter((" !@$+():;?,.~=").toCharArray())
            };
        
        this.vSecAnswer.getEditText().setFilters(filters);
        this.vSecAnswerConf.getEditText().setFilters(filters);
        // Turns off keyboard suggestions for both answer fields.
        this.vSecAnswer.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.vSecAnswerConf.getEditText().setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        this.vSaveRecipientWrapper.setVisibility(showSaveRecipient ? View.VISIBLE : View.GONE);
        // If this changes the switch state, the listener bound to this switch sets the Save label
        // to the save text.
        this.vSaveRecipientSwitch.setChecked(true);
    }
    
    /**
     * setChecked fires onReuseQnASwitcherChanged only when the state changes, so
     * updateSecurityFields is also called here directly to cover the case where it doesn't.
     */
    protected void configureReuseSwitch()
    {
        this.vReuseSwitchWrapper.setVisibility(this.reuseEnabled ? View.VISIBLE : View.GONE);
        this.vReuseSwitch.setChecked(this.reuseEnabled);
        this.updateSecurityFields();
    }
    
    /**
     * Fills the language spinner from the array resource. It preselects index 1 for the Canadian
     * French locale and 0 otherwise, and fillPayee later reads index 1 as "FR".
     */
    private void setUpLanguages()
    {
        languageAdapter = new ArrayAdapter<>(this.rootView.getContext(), R.layout.add_payee_lang_spinner_item);
        languageAdapter.setDropDownViewResource(R.layout.material_spinner_dropdown_item);
        this.vLanguages.setAdapter(languageAdapter);
        TypedArray languages = this.rootView.getResources().obtainTypedArray(R.array.manage_payees_languages);

        if(languageAdapter != null) {
            languageAdapter.clear();
            for (int i = 0; i < languages.length(); i++) {
                languageAdapter.add(languages.getString(i));
            }

            if (CurrencyFormat.getLocale() == Locale.CANADA_FRENCH) {
                vLanguages.getSpinner().setSelection(1);
            } else {
                vLanguages.getSpinner().setSelection(0);
            }
        }
    }

    /**
     * Called in initViews and again at the end of populateFromPayee after populateFromPayee has
     * removed this watcher, so it is attached once at a time.
     */
    private void addContactWatchers()
    {
        this.vMobile.getEditText().addTextChangedListener(this.contactChangeWatcher);
        this.vEmail.getEditText().addTextChangedListener(this.contactChangeWatcher);
    }
    
    protected TextWatcher contactChangeWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start, int before, int count)
        {
        }
        
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Only edits that start at position 0 rebuild the options. Typing "a" into an empty
            // field (start 0, before 0, count 1) counts as typed, and deleting the whole field
            // (start 0, before n, count 0) counts as deleted. Typing at the end of "ab" (start 2)
            // changes nothing, so the options only follow emptiness when the field goes empty or
            // stops being empty.
            boolean deleted = start == 0 && before > 0 && count == 0;
            boolean typed = start == 0 && before == 0 && count > 0;
            
            if (deleted || typed)
            {
                rebuildNotificationOptions();
                // After a rebuild the selection is reset to the default, so a choice the user made
                // earlier is not kept.
                selectDefaultNotification();
            }
        }
        
        public void afterTextChanged(Editable s)
        {
        }
    };
    
    protected TextWatcher nameWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Enables the nickname only while the name is not empty, and then overwrites the
            // nickname with the current name.
            updateNicknameState();
            vNickname.getEditText().setText(vName.getEditText().getText());
        }
        
        public void afterTextChanged(Editable s)
        {
        }
    };
    
    /**
     * Each text watcher and the shared spinner listener send every change to updateSaveButton.
     * populateFromPayee removes these before calling this again, so they are not added twice
     * there.
     */
    public final void addWatchers()
    {
        this.vName.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vNickname.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vEmail.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vMobile.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vSecAnswer.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vSecAnswerConf.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vSecQuestion.getEditText().addTextChangedListener(this.formChangeWatcher);
        this.vNotifications.setItemSelectedListener(this.selectionListener);

        this.vLanguages.setItemSelectedListener(this.selectionListener);

        // The focus listener and hint watcher show the nickname hint only while the field is
        // focused and empty.
        this.vNickname.getEditText().setOnFocusChangeListener(this.nicknameFocusListener);
        this.vNickname.getEditText().addTextChangedListener(this.nicknameHintWatcher);
        
    }
    
    // Hash of the current form values, used to detect changes
    private int computeStateHash()
    {
        StringBuffer stateBuf = new StringBuffer();
        stateBuf.append(this.vName.getEditText().getText());
        stateBuf.append(this.vNickname.getEditText().getText());
        stateBuf.append(this.vEmail.getEditText().getText());
        stateBuf.append(this.vMobile.getEditText().getText());
        // Math.max turns "no selection" (-1) into 0, so an empty notification spinner hashes the
        // same as having its first option selected.
        stateBuf.append(Math.max(0, this.vNotifications.getSpinner().getSelectedItemPosition()));
        stateBuf.append(this.vLanguages.getSpinner().getSelectedItemPosition());
        stateBuf.append(this.vSecAnswer.getEditText().getText());
        stateBuf.append(this.vSecQuestion.getEditText().getText());
        // The confirmation answer counts toward the hash only while it is visible.
        if (this.vSecAnswerConf.getVisibility() == View.VISIBLE) stateBuf.append(this.vSecAnswerConf.getEditText().getText());
        return stateBuf.toString().hashCode();
    }
    
    public final void captureState()
    {
        // populateFromPayee calls this after filling the fields, so the loaded payee becomes the
        // state that counts as unchanged.
        this.initialStateHash = this.computeStateHash();
    }
    
    @OnCheckedChanged(R.id.reuse_switch)
    public void onReuseQnASwitcherChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Toggling the switch on refills the fields from the payee, and toggling it off clears
        // them.
        this.updateSecurityFields();
    }
    
    @OnCheckedChanged(R.id.save_recipient_switch)
    public void onSaveRecipientSwitchChange()
    {
        // Checked shows the save label; unchecked shows the other string resource.
        if(vSaveRecipientSwitch.isChecked())
        {
            vSave.setButtonText(rootView.getContext().getString(R.string.manage_payees_save));
        }
        else
        {
            vSave.setButtonText(rootView.getContext().getString(R.string.nav_out_confirm_title));
        }
    }
    
    protected void updateSecurityFields()
    {
        boolean reuseQnA = this.vReuseSwitch.isChecked();
        
        // Copying the payee's values only happens when the switch is on and a payee is loaded. In
        // every other case the three fields are emptied, so turning reuse off throws away what was
        // shown.
        if (reuseQnA && this.etransferPayee != null)
        {
            setInputText(this.vSecQuestion, this.etransferPayee.getSecurityQuestion());
            setInputText(this.vSecAnswer, this.etransferPayee.getSecurityAnswer());
            setInputText(this.vSecAnswerConf, this.etransferPayee.getSecurityAnswer());
            vSecAnswerConf.setErrorVisible(false);
            vSecAnswer.setErrorVisible(false);
            vSecQuestion.setErrorVisible(false);
        }
        else
        {
            setInputText(this.vSecQuestion, "");
            setInputText(this.vSecAnswer, "");
            setInputText(this.vSecAnswerConf, "");
        }
        
        // While reuse is on, the fields are read-only whether they were filled or emptied.
        this.vSecAnswer.getEditText().setEnabled(!reuseQnA);
        this.vSecAnswerConf.getEditText().setEnabled(!reuseQnA);
        this.vSecQuestion.getEditText().setEnabled(!reuseQnA);
    }
    
    public final boolean validateForm()
    {
        // Old errors are cleared first, so only the errors from this run stay on screen. A code of
        // 0 means the check passed.
        this.clearErrors();
        
        int nameValidation = Validator.validateFormat(this.vName.getEditText().getText().toString());
        int emailValidation = Validator.validateCharset(this.vEmail.getEditText().getText().toString());
        int mobileValidation = Validator.validateCharacters(this.vMobile.getEditText().getText().toString());
        
        if(emailValidation == 0 && mobileValidation == 0) {
            // The both-empty check runs only when both fields passed their own checks. Its result
            // goes into emailValidation, so that error shows on the email field.
            emailValidation = Validator.validateNotBothEmpty(this.vEmail.getEditText().getText().toString(), this.vMobile.getEditText().getText().toString());
        }

        boolean contactInfoValid = nameValidation == 0 &&
            emailValidation == 0 && mobileValidation == 0;

        if (!contactInfoValid)
        {
            // Each failing field calls focusInput, so the last failing field in this order keeps
            // focus. With a bad mobile and a bad name, the name ends up focused.
            this.applyFieldError(this.vMobile, mobileValidation);
            this.applyFieldError(this.vEmail, emailValidation);
            this.applyFieldError(this.vName, nameValidation);
        }
        
        //if re-use mode: skip security field validation
        boolean securityInfoValid = false;
        
        // With reuse on, the security fields are not checked at all.
        if (this.vReuseSwitch.isChecked())
        {
            securityInfoValid = true;
        }
        else
        {
            int securityQuestionValidation = Validator.validateRequired(this.vSecQuestion.getEditText().getText().toString());
            
            int secAnswersLen = Validator.validateUsername(this.vSecAnswer.getEditText().getText().toString());
            if(secAnswersLen == 0) {
                // Matching is checked only when the answer passed validateUsername, and a mismatch
                // shows on the answer field, not the confirmation.
                secAnswersLen = Validator.validateMatching(this.vSecAnswer.getEditText().getText().toString(), this.vSecAnswerConf.getEditText().getText().toString());
            }
            
            securityInfoValid = securityQuestionValidation == 0 && secAnswersLen == 0;
            
            if (!securityInfoValid)
            {
                // These are applied after the contact errors, so a failing question takes focus
                // from any contact field.
                this.applyFieldError(this.vSecAnswer, secAnswersLen);
                this.applyFieldError(this.vSecQuestion, securityQuestionValidation);
            }
        }
        
        return contactInfoValid && securityInfoValid;
    }
    
    final void populateFromPayee(ETransferPayee etransferPayee)
    {
        // Every listener is detached first, so filling the fields does not rebuild the options or
        // run updateSaveButton halfway through.
        this.vMobile.getEditText().removeTextChangedListener(this.contactChangeWatcher);
        this.vEmail.getEditText().removeTextChangedListener(this.contactChangeWatcher);

        this.vName.getEditText().removeTextChangedListener(this.formChangeWatcher);
        this.vNickname.getEditText().removeTextChangedListener(this.formChangeWatcher);
        this.vEmail.getEditText().removeTextChangedListener(this.formChangeWatcher);
        this.vMobile.getEditText().removeTextChangedListener(this.formChangeWatcher);

        this.vSecAnswer.getEditText().removeTextChangedListener(this.formChangeWatcher);
        this.vSecAnswerConf.getEditText().removeTextChangedListener(this.formChangeWatcher);
        this.vSecQuestion.getEditText().removeTextChangedListener(this.formChangeWatcher);

        this.vNotifications.getSpinner().setOnItemSelectedListener(null);
        this.vLanguages.getSpinner().setOnItemSelectedListener(null);

        this.vNickname.getEditText().setOnFocusChangeListener(null);
        this.vNickname.getEditText().removeTextChangedListener(this.nicknameHintWatcher);
        
        // Set before updateSecurityFields and selectNotification, which both read it.
        this.etransferPayee = etransferPayee;
        
        this.vName.setTextSilently(etransferPayee.getFirstName());

        Payee payee = etransferPayee.getPayee();
        // If the payee has no Payee, the nickname keeps whatever it had before.
        if(payee != null)
        {
            this.vNickname.setTextSilently(payee.getNickName());
        }

        this.vEmail.setTextSilently(etransferPayee.getEmail());

        // fillPayee normalizes the number the same way, so loading and then saving gives the same
        // format.
        this.vMobile.setTextSilently(Utils.normalizePhoneNumber(etransferPayee.getMobileNumber()));

        updateSecurityFields();
        selectNotification();
        // Any language other than "EN" selects index 1.
        vLanguages.getSpinner().setSelection(this.etransferPayee.getLanguage().equals("EN") ? 0 : 1);
        this.captureState();
        // Save starts disabled, and the watchers attached next are what turn it back on.
        this.setSaveEnabled(false);
        this.addContactWatchers();
        this.addWatchers();
    }

    public static void setInputText(CompoundEditInput input, String string)
    {
        input.setTextSilently(string);
    }
    
    /**
     * With reuse on, etransferPayee must be set. The loop selects the option whose label matches
     * the payee's indicator. If that label was not built (for example "Both" with an empty
     * mobile), the selection is left as it was.
     */
    public final void selectNotification()
    {
        this.rebuildNotificationOptions();
        
        if (this.reuseEnabled)
        {
            String notificationRes = this.rootView.getResources().getString(notificationOptions.get(this.etransferPayee.getNotificationIndicator()));
            int optionsCount = this.vNotifications.getSpinner().getCount();
            
            for (int x = 0; x < optionsCount; x++)
            {
                Object currentNotification = this.vNotifications.getSpinner().getItemAtPosition(x);
                
                if (currentNotification.equals(notificationRes))
                {
                    this.vNotifications.getSpinner().setSelection(x);
                }
            }
        }
        else
        {
            this.selectDefaultNotification();
        }
    }
    
    protected final void rebuildNotificationOptions()
    {
        String notifEmailString = this.rootView.getResources().getString(notifEmailRes);
        String notifMobileString = this.rootView.getResources().getString(notifMobileRes);
        String notifBothString = this.rootView.getResources().getString(notifBothRes);
        
        // A new map is made each time, so options for a contact field that was cleared drop out.
        this.notificationIndicators = new LinkedHashMap<>();
        
        boolean mobileEmpty = TextUtils.isEmpty(this.vMobile.getEditText().getText());
        boolean emailEmpty = TextUtils.isEmpty(this.vEmail.getEditText().getText());
        
        // Mobile only gives [mobile label]; both fields filled gives [mobile, email, both] in that
        // order; neither filled gives an empty list.
        if (!mobileEmpty)
            this.notificationIndicators.put(notifMobileString, "SMS");
        
        if (!emailEmpty)
            this.notificationIndicators.put(notifEmailString, "EMail");
        
        if (!mobileEmpty && !emailEmpty)
            this.notificationIndicators.put(notifBothString, "Both");
        
        if (this.notificationAdapter != null)
        {
            this.notificationAdapter.clear();
            this.notificationAdapter.addAll(this.notificationIndicators.keySet().toArray(new String[this.notificationIndicators.size()]));
        }
    }
    
    // Maps server status codes to the view that shows the error; -1 means the header error
    private SparseIntArray errorFieldIds = new SparseIntArray()
    {
        {
            // A status code missing from this map looks up as 0, and showErrorCode then shows
            // nothing and returns false.
            put(200413, R.id.etransfer_mobile);
            put(200379, R.id.etransfer_mobile);
            put(202258, R.id.etransfer_mobile);
            put(290379, R.id.etransfer_mobile);
            put(202229, -1);
            put(200412, R.id.etransfer_email);
            put(202209, R.id.etransfer_name);
            put(202226, R.id.etransfer_question);
            put(292229, -1);
            put(-1, -1);
        }
    };
    
    // Maps validation codes to error messages
    private SparseIntArray errorMessageIds = new SparseIntArray()
    {
        {
            // These codes come from Validator checks and are read by applyFieldError;
            // showErrorCode uses StatusCodes for its messages instead.
            put(20000002, R.string.manage_payees_error_invalid_answers_match);
            put(20000003, R.string.manage_payees_error_invalid_answer);
            put(20000004, R.string.manage_payees_error_invalid_question);
            put(20000005, R.string.manage_payees_error_invalid_email);
            put(20000006, R.string.manage_payees_error_invalid_mobile);
            put(20000007, R.string.manage_payees_error_invalid_email);
            put(20000009, R.string.manage_payees_error_invalid_name);
            put(20000010, R.string.manage_payees_error_short_answer);
            put(20000014, R.string.manage_payees_error_answer_with_spaces);
            put(20000012, R.string.manage_payees_error_short_question);
            put(20000011, R.string.manage_payees_error_question_missing);
            put(20000013, R.string.manage_payees_error_blacklisted_answer);
        }
    };
    
    public final void clearErrors()
    {
        this.vSecAnswerConf.setErrorVisible(false);
        this.vSecAnswer.setErrorVisible(false);
        this.vSecQuestion.setErrorVisible(false);
        this.vMobile.setErrorVisible(false);
        this.vEmail.setErrorVisible(false);
        // The nickname is cleared too, although validateForm never sets an error on it.
        this.vNickname.setErrorVisible(false);
        this.vName.setErrorVisible(false);
        if (this.vHeaderError != null)
            this.vHeaderError.setVisibility(View.GONE);
    }
    
    /**
     * Returns true only when an error was actually shown: in the header when it exists, in a
     * CompoundEditInput, or in a child view tagged "error".
     */
    private boolean showErrorCode(int errorCode)
    {
        boolean result = false;
        
        // 0 means unknown code; -1 means the header. showHeaderError passes -1 as the code, which
        // is mapped to the header too.
        int idRes = errorFieldIds.get(errorCode, 0);
        
        if (idRes != 0)
        {
            @StringRes
            int errorMessage = StatusCodes.getErrorMessageId(errorCode);
            
            if (idRes == -1)
            {
                if (this.vHeaderError != null)
                {
                    result = true;
                    this.vHeaderError.setText(errorMessage);
                    this.vHeaderError.setVisibility(View.VISIBLE);
                    
                    if (this.vScrollView != null)
                    {
                        // The scroll is posted so it runs after the newly shown header has been
                        // laid out.
                        this.vScrollView.post(new ScrollToTopRunnable(this));
                    }
                }
            }
            else
            {
                View view = this.rootView.findViewById(idRes);
                
                if (view instanceof CompoundEditInput)
                {
                    ((CompoundEditInput) view).setErrorTextRes(errorMessage);
                    result = true;
                }
                else
                {
                    result = showViewError(view, errorMessage);
                }
            }
        }
        
        return result;
    }
    
    public final boolean showErrorCodeText(String error)
    {
        // Parses a decimal status code; text that is not a number throws NumberFormatException.
        return showErrorCode(Integer.parseInt(error));
    }
    
    public final boolean showHeaderError()
    {
        // The -1 key maps to the header, so this shows the StatusCodes message for -1 at the top.
        return showErrorCode(-1);
    }
    
    private void applyFieldError(View field, @Validator.ValidationCode int errorCode)
    {
        // Code 0 hides the field's error. Any other code looks up the message in errorMessageIds,
        // shows it and focuses the input.
        if (field instanceof CompoundEditInput)
        {
            if(errorCode == 0)
            {
                ((CompoundEditInput) field).setErrorVisible(false);
            }
            else
            {
                @StringRes
                int message = this.errorMessageIds.get(errorCode);
                ((CompoundEditInput) field).setErrorTextRes(message);
                ((CompoundEditInput) field).setErrorVisible(true);
                ((CompoundEditInput) field).focusInput();
            }
            
        }
        else
        {
            // Views other than CompoundEditInput must have a child tagged "error" to take the
            // message.
            if(errorCode == 0)
            {
                ((TextView)field.findViewWithTag("error")).setVisibility(View.GONE);
            }
            else
            {
                @StringRes
                int message = this.errorMessageIds.get(errorCode);
                showViewError(field, message);
            }
        }
    }
    
    private static boolean showViewError(View v, @StringRes int code)
    {
        // Returns false when there is no child tagged "error". Otherwise it shows the text and
        // focuses the child tagged "input" if there is one.
        TextView tv = (TextView) v.findViewWithTag("error");
        
        if (tv == null)
            return false;
        
        tv.setText(code);
        tv.setVisibility(View.VISIBLE);
        
        View inputView = v.findViewWithTag("input");
        if (inputView != null)
        {
            inputView.requestFocus();
        }
        
        return true;
    }
    
    public final ETransferPayee fillPayee(ETransferPayee etransferPayee)
    {
        // A payee with no Payee gets a new one, so the nickname always has somewhere to go. The
        // same object is changed and returned.
        Payee payee = etransferPayee.getPayee();
        
        if (payee == null)
        {
            payee = new Payee();
            etransferPayee.setPayee(payee);
        }

        // Name and nickname are trimmed; email is stored as typed.
        etransferPayee.setFirstName(this.vName.getEditText().getText().toString().trim());
        payee.setNickName(this.vNickname.getEditText().getText().toString().trim());
        etransferPayee.setEmail(this.vEmail.getEditText().getText().toString());

        etransferPayee.setMobileNumber(Utils.normalizePhoneNumber(this.vMobile.getEditText().getText().toString()));

        // The selected label is turned back into the server indicator. With no options, this
        // stores null.
        etransferPayee.setNotificationIndicator
            (this.notificationIndicators.get((String) this.vNotifications.getSpinner().getSelectedItem()));

        etransferPayee.setLanguage(this.vLanguages.getSpinner().getSelectedItemPosition() == 1 ? "FR" : "EN");
        // With reuse on, the payee's existing question and answers are left as they are.
        if(!this.vReuseSwitch.isChecked())
        {
            etransferPayee.setSecurityQuestion(this.vSecQuestion.getEditText().getText().toString());
            etransferPayee.setSecurityAnswer(this.vSecAnswer.getEditText().getText().toString());
            etransferPayee.setSecurityConfirmAnswer(this.vSecAnswerConf.getEditText().getText().toString());
        }
        return etransferPayee;
    }
    
    protected void updateSaveButton()
    {
        // With reuse on, Save needs a change from the captured state and a complete form. Without
        // reuse, a complete form is enough. So a loaded payee that hasn't been edited keeps Save
        // off only in reuse mode.
        this.setSaveEnabled(this.reuseEnabled ? this.hasChanged() && this.isFormComplete() : this.isFormComplete());
    }
    
    public final void setSaveEnabled(boolean value)
    {
        this.vSave.setEnabled(value);
    }
    
    public final boolean isFormComplete()
    {
        boolean mobileEmpty = TextUtils.isEmpty(vMobile.getEditText().getText());
        boolean emailEmpty = TextUtils.isEmpty(vEmail.getEditText().getText());
        boolean nameEmpty = TextUtils.isEmpty(vName.getEditText().getText());
        boolean secQuestionEmpty = TextUtils.isEmpty(vSecQuestion.getEditText().getText());
        boolean secAnswerEmpty = TextUtils.isEmpty(vSecAnswer.getEditText().getText());
        // The confirmation answer is required only while visible. With reuse on and no payee
        // loaded, the emptied security fields leave the form incomplete.
        boolean secAnswerConfEmpty = vSecAnswerConf.getVisibility() == View.VISIBLE && TextUtils.isEmpty(vSecAnswerConf.getEditText().getText());

        // One of mobile or email is enough.
        boolean haveContactInfo = !(mobileEmpty && emailEmpty);
        boolean nonContactComplete = !(nameEmpty || secQuestionEmpty || secAnswerEmpty || secAnswerConfEmpty);

        return haveContactInfo && nonContactComplete;
    }
    
    protected final void selectDefaultNotification()
    {
        Spinner notiSp = this.vNotifications.getSpinner();
        // The rebuild only makes 0, 1 or 3 options. Three selects "Both" at index 2, one selects
        // the only option, and zero selects nothing.
        if (notiSp.getCount() > 2) notiSp.setSelection(2);
        else if (notiSp.getCount() == 1) notiSp.setSelection(0);
    }
    
    protected final void updateNicknameState()
    {
        String nameVal = this.vName.getEditText().getText().toString();
        boolean nameExists = !nameVal.isEmpty();
        // validateForm still checks the name regardless of this state.
        this.vNickname.getEditText().setEnabled(nameExists);
    }

    protected View.OnFocusChangeListener nicknameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String hintText = v.getContext().getResources().getString(R.string.manage_payees_interac_etransfer);
            // On losing focus, the hint is removed only if it is this exact hint. On gaining focus
            // with empty text, the hint is shown.
            if(hintText.equals(vNickname.getEditText().getHint()) && !hasFocus){
                vNickname.getEditText().setHint("");
            }
            if ( vNickname.getEditText().getText().toString().isEmpty() && hasFocus) {
                vNickname.getEditText().setHint(hintText);
            }
        }
    };

    protected TextWatcher nicknameHintWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Puts the hint back when the user clears the text while the field is focused.
            if(s.toString().isEmpty() && vNickname.getEditText().hasFocus()){
                String hintText = rootView.getContext().getResources().getString(R.string.manage_payees_interac_etransfer);
                vNickname.getEditText().setHint(hintText);
            }
        }
    };
    
    protected AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Any selection in either spinner re-checks the Save button.
            updateSaveButton();
        }
        
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {
        
        }
    };
    
    protected TextWatcher formChangeWatcher = new TextWatcher()
    {
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Every text edit in the watched fields re-checks the Save button.
            updateSaveButton();
        }
        
        public void afterTextChanged(Editable s)
        {
        }
    };
    public final void showEmailOnlyFields()
    {
        // Hiding fields does not stop them being read: validateForm still checks the name and
        // fillPayee still reads name, nickname and language.
        this.vName.setVisibility(View.GONE);
        this.vAccountPickerButton.setVisibility(View.GONE);
        this.vNickname.setVisibility(View.GONE);
        this.vLanguages.setVisibility(View.GONE);
        this.account_picker_email.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the view's content description to the title followed by the description.
     *
     * @param parentView view to describe
     * @param value title of the field
     * @param description intended description of the view
     */
    public static void setAccessibleDescription(View parentView, String value, String description)
    {
        // For example, "Email" and "Required" give "Email. Required".
        String accessibleDescription = value + ". " + description;
        parentView.setContentDescription(accessibleDescription);
    }
}
