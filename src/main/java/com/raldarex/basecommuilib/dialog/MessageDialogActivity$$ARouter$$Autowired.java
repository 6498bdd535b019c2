/*
 * Copies intent extras into a MessageDialogActivity's public fields when the router injects it.
 * Title and message keep their current values when the extras bundle is absent or lacks the key,
 * while buttons is read as a serializable extra and becomes null when that extra is missing.
 */
package com.raldarex.basecommuilib.dialog;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouterManager;

public class MessageDialogActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = (SerializationService) RouterManager.getInstance().navigation(SerializationService.class);
    MessageDialogActivity substitute = (MessageDialogActivity)target;
    substitute.title = substitute.getIntent().getExtras() == null ? substitute.title : substitute.getIntent().getExtras().getString("title", substitute.title);
    substitute.message = substitute.getIntent().getExtras() == null ? substitute.message : substitute.getIntent().getExtras().getString("message", substitute.message);
    substitute.buttons = (com.raldarex.basecommuilib.Utils.Buttons)substitute.getIntent().getSerializableExtra("buttons");
  }
}
