/*
 * Gives typed access to the nine required views of the activity_support_chat layout under a
 * RelativeLayout root. The two inflate methods build the view tree from that layout and delegate
 * to bind, which can also be called on a tree inflated elsewhere. bind looks up each id in a fixed
 * order and calls the private constructor only when all nine exist. The first absent id ends the
 * search and is reported in a NullPointerException. The public fields are final, so a binding
 * refers to the same views for its whole life.
 */
package ir.melvario.bariro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import ir.melvario.bariro.R;

public final class ActivitySupportChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomInputContainer;

  @NonNull
  public final ImageView btnAttachImage;

  @NonNull
  public final ImageView btnBack;

  /**
   * Typed as a MaterialCardView; if the view with id btn_send_message is of another type, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView btnSendMessage;

  @NonNull
  public final AppBarLayout chatAppbar;

  @NonNull
  public final EditText etMessageInput;

  @NonNull
  public final RecyclerView rvChatMessages;

  @NonNull
  public final ShapeableImageView supportAvatar;

  @NonNull
  public final Toolbar toolbarChat;

  /**
   * Private, so instances are only created by bind after every lookup has succeeded.
   */
  private ActivitySupportChatBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomInputContainer, @NonNull ImageView btnAttachImage,
      @NonNull ImageView btnBack, @NonNull MaterialCardView btnSendMessage,
      @NonNull AppBarLayout chatAppbar, @NonNull EditText etMessageInput,
      @NonNull RecyclerView rvChatMessages, @NonNull ShapeableImageView supportAvatar,
      @NonNull Toolbar toolbarChat) {
    this.rootView = rootView;
    this.bottomInputContainer = bottomInputContainer;
    this.btnAttachImage = btnAttachImage;
    this.btnBack = btnBack;
    this.btnSendMessage = btnSendMessage;
    this.chatAppbar = chatAppbar;
    this.etMessageInput = etMessageInput;
    this.rvChatMessages = rvChatMessages;
    this.supportAvatar = supportAvatar;
    this.toolbarChat = toolbarChat;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached: no parent supplies layout params and nothing is attached.
   */
  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySupportChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value as the chat layout's own root, which bind needs; parent, if
    // any, only supplies layout params.
    View root = inflater.inflate(R.layout.activity_support_chat, parent, false);
    // attachToParent true with a null parent fails with a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySupportChatBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id first, so a break leaves id naming the missing view for the code after
    // the block.
    missingId: {
      id = R.id.bottom_input_container;
      LinearLayout bottomInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomInputContainer == null) {
        break missingId;
      }

      id = R.id.btn_attach_image;
      ImageView btnAttachImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachImage == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_send_message;
      MaterialCardView btnSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnSendMessage == null) {
        break missingId;
      }

      id = R.id.chat_appbar;
      AppBarLayout chatAppbar = ViewBindings.findChildViewById(rootView, id);
      if (chatAppbar == null) {
        break missingId;
      }

      id = R.id.et_message_input;
      EditText etMessageInput = ViewBindings.findChildViewById(rootView, id);
      if (etMessageInput == null) {
        break missingId;
      }

      // The lookups before this one must all have succeeded; if rv_chat_messages is absent,
      // support_avatar and toolbar_chat are never checked and the message names rv_chat_messages.
      id = R.id.rv_chat_messages;
      RecyclerView rvChatMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvChatMessages == null) {
        break missingId;
      }

      id = R.id.support_avatar;
      ShapeableImageView supportAvatar = ViewBindings.findChildViewById(rootView, id);
      if (supportAvatar == null) {
        break missingId;
      }

      id = R.id.toolbar_chat;
      Toolbar toolbarChat = ViewBindings.findChildViewById(rootView, id);
      if (toolbarChat == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned non-null; the cast needs rootView to be a
      // RelativeLayout or it throws ClassCastException.
      return new ActivitySupportChatBinding((RelativeLayout) rootView, bottomInputContainer,
          btnAttachImage, btnBack, btnSendMessage, chatAppbar, etMessageInput, rvChatMessages,
          supportAvatar, toolbarChat);
    }
    // getResourceName turns the int id into the readable resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
