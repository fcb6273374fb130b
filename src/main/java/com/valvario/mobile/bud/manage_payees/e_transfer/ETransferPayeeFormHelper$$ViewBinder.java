/*
 * Binds the helper's view fields to views looked up by id in the given source and hooks the two
 * switches to helper methods; unbind sets the same fields back to null. Each lookup finds the view
 * and then casts it to the field's type, and the quoted text names the field in the error raised
 * when a required view is missing. Only the scroll wrapper and header error use optional lookups,
 * so only those two fields can end up null after bind. bind has to run before the helper reads any
 * bound field, which is why the helper's constructor calls it first.
 */
package com.valvario.mobile.bud.manage_payees.e_transfer;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.valvario.mobile.bud.R;

public class ETransferPayeeFormHelper$$ViewBinder<T extends ETransferPayeeFormHelper> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
      View view;
      // Optional lookup: a layout without this id leaves vScrollView null, which is why the helper
      // checks it for null before scrolling.
      view = finder.findOptionalView(source, R.id.etransfer_form_wrapper, null);
      target.vScrollView = finder.castView(view, R.id.etransfer_form_wrapper, "field 'vScrollView'");
      // Also optional, so vHeaderError may be null and the helper's header error path then shows
      // nothing and returns false.
      view = finder.findOptionalView(source, R.id.etransfer_header_error, null);
      target.vHeaderError = finder.castView(view, R.id.etransfer_header_error, "field 'vHeaderError'");
      view = finder.findRequiredView(source, R.id.etransfer_name_et, "field 'vName'");
      target.vName = finder.castView(view, R.id.etransfer_name_et, "field 'vName'");
      view = finder.findRequiredView(source, R.id.account_picker, "field 'vAccountPickerButton'");
      target.vAccountPickerButton = finder.castView(view, R.id.account_picker, "field 'vAccountPickerButton'");
      view = finder.findRequiredView(source, R.id.etransfer_nickname, "field 'vNickname'");
      target.vNickname = finder.castView(view, R.id.etransfer_nickname, "field 'vNickname'");
      view = finder.findRequiredView(source, R.id.etransfer_email, "field 'vEmail'");
      target.vEmail = finder.castView(view, R.id.etransfer_email, "field 'vEmail'");
      view = finder.findRequiredView(source, R.id.etransfer_mobile, "field 'vMobile'");
      target.vMobile = finder.castView(view, R.id.etransfer_mobile, "field 'vMobile'");
      view = finder.findRequiredView(source, R.id.etransfer_question, "field 'vSecQuestion'");
      target.vSecQuestion = finder.castView(view, R.id.etransfer_question, "field 'vSecQuestion'");
      view = finder.findRequiredView(source, R.id.etransfer_answer, "field 'vSecAnswer'");
      target.vSecAnswer = finder.castView(view, R.id.etransfer_answer, "field 'vSecAnswer'");
      view = finder.findRequiredView(source, R.id.etransfer_confirm_answer, "field 'vSecAnswerConf'");
      target.vSecAnswerConf = finder.castView(view, R.id.etransfer_confirm_answer, "field 'vSecAnswerConf'");
      view = finder.findRequiredView(source, R.id.etransfer_language_sp, "field 'vLanguages'");
      target.vLanguages = finder.castView(view, R.id.etransfer_language_sp, "field 'vLanguages'");
      view = finder.findRequiredView(source, R.id.etransfer_notify_sp, "field 'vNotifications'");
      target.vNotifications = finder.castView(view, R.id.etransfer_notify_sp, "field 'vNotifications'");
      view = finder.findRequiredView(source, R.id.btnSave, "field 'vSave'");
      target.vSave = finder.castView(view, R.id.btnSave, "field 'vSave'");
      // The description names both the field and the method because this one view also gets the
      // checked-change listener attached just below.
      view = finder.findRequiredView(source, R.id.reuse_switch, "field 'vReuseSwitch' and method 'onReuseQnASwitcherChanged'");
      target.vReuseSwitch = finder.castView(view, R.id.reuse_switch, "field 'vReuseSwitch'");
      ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            // Passes the button and its new checked state straight through; the helper ignores
            // both and re-reads the switch itself.
            target.onReuseQnASwitcherChanged(p0, p1);
          }
        });
      view = finder.findRequiredView(source, R.id.reuse_switch_wrapper, "field 'vReuseSwitchWrapper'");
      target.vReuseSwitchWrapper = finder.castView(view, R.id.reuse_switch_wrapper, "field 'vReuseSwitchWrapper'");
      view = finder.findRequiredView(source, R.id.account_picker_email, "field 'account_picker_email'");
      target.account_picker_email = finder.castView(view, R.id.account_picker_email, "field 'account_picker_email'");
      view = finder.findRequiredView(source, R.id.save_recipient_wrapper, "field 'vSaveRecipientWrapper'");
      target.vSaveRecipientWrapper = finder.castView(view, R.id.save_recipient_wrapper, "field 'vSaveRecipientWrapper'");
      // Same pattern as the reuse switch: the view is stored in a field and also receives a
      // listener.
      view = finder.findRequiredView(source, R.id.save_recipient_switch, "field 'vSaveRecipientSwitch' and method 'onSaveRecipientSwitchChange'");
      target.vSaveRecipientSwitch = finder.castView(view, R.id.save_recipient_switch, "field 'vSaveRecipientSwitch'");
      ((CompoundButton) view).setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(
            CompoundButton p0,
            boolean p1
          ) {
            // The target method takes no arguments, so the button and state are dropped and the
            // helper reads isChecked from its own field.
            target.onSaveRecipientSwitchChange();
          }
        });
    }

    /**
     * Clears every field that bind set, so the helper keeps no view references afterwards; the two
     * checked listeners stay attached to their views.
     */
    @Override
    public void unbind(T target)
    {
      target.vScrollView = null;
      target.vHeaderError = null;
      target.vName = null;
      target.vAccountPickerButton = null;
      target.vNickname = null;
      target.vEmail = null;
      target.vMobile = null;
      target.vSecQuestion = null;
      target.vSecAnswer = null;
      target.vSecAnswerConf = null;
      target.vLanguages = null;
      target.vNotifications = null;
      target.vSave = null;
      target.vReuseSwitch = null;
      target.vReuseSwitchWrapper = null;
      target.account_picker_email = null;
      target.vSaveRecipientWrapper = null;
      target.vSaveRecipientSwitch = null;
    }
}
