/*
 * Drives a chat message list: getItemViewType maps each item's class to a number from 0 to 8,
 * onCreateViewHolder turns that number into a holder built on an inflated layout, and the two
 * onBindViewHolder overloads fill that holder with the item. Layouts are checked child by child at
 * creation, and a missing required view is reported with its resource name. The callbacks and
 * helpers passed to the constructor are stored and handed to the holders of particular view types.
 * The payload overload applies text or emoji updates to an existing holder instead of rebinding
 * the whole row.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.priravik.feature.chat.shared.adapter.ActionHandler2;
import com.priravik.feature.chat.shared.adapter.DebtInfoBinding;
import com.priravik.feature.chat.shared.adapter.IncomingMessageViewHolder;
import com.priravik.feature.chat.shared.adapter.LivechatBinding;
import com.priravik.feature.chat.shared.adapter.OutgoingMessageViewHolder;
import com.pyaterochka.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class MessageAdapter extends DiffListAdapter {
   /**
    * Shared by the incoming message holder of type 2 and the incoming image holder of type 4.
    */
   public final AttachmentLoader attachmentLoader;
   /**
    * Handed to the EmojiViewHolder built for type 8; the constructor receives it as an
    * ActionCallback, which must therefore be usable as a Function1.
    */
   public final Function1 onEmojiSelected;
   /**
    * Passed to the survey holder of type 6, which routes its clicks here.
    */
   public final Function1 onItemClick;
   /**
    * Long-press callback given to the image holders of types 4 and 5; row long clicks set in
    * onBindViewHolder use ItemLongClickListener instead.
    */
   public final Function1 onLongClick;
   /**
    * Passed with the quick actions list of type 7.
    */
   public final Function1 onQuickActionClick;
   public final Function1 onSurveyAction;
   /**
    * Given to the image holders of types 4 and 5 along with onLongClick.
    */
   public final FunctionDescriptorProvider timeFormatter;

   public MessageAdapter(AttachmentLoader attachmentLoader, FunctionDescriptorProvider timeFormatter, Function1 onItemClick, Function1 onQuickActionClick, Function1 onSurveyAction, ActionCallback onEmojiSelected, ActionCallback onLongClick) {
      super(new DiffCallbacks(14));
      this.attachmentLoader = attachmentLoader;
      this.timeFormatter = timeFormatter;
      this.onItemClick = onItemClick;
      this.onQuickActionClick = onQuickActionClick;
      this.onSurveyAction = onSurveyAction;
      this.onEmojiSelected = onEmojiSelected;
      this.onLongClick = onLongClick;
      // Registered once at construction, before any list is submitted, so it receives every
      // notification sent through observable from then on.
      observable.registerObserver(new AdapterObserver(this, 1));
   }

   /**
    * Returns the number that onCreateViewHolder switches on, so each value here must match the
    * case there that builds a holder for this item class; adding an item class means adding it in
    * both places. The checks run in the order written, so an item matching several classes gets
    * the first type that fits.
    */
   @Override
   public final int getItemViewType(int position) {
      Diff item = (Diff)this.getItem(position);
      // ImageWithPreviewItem is tested first and is the class reached through the else branch,
      // giving type 4, the incoming image layout.
      if (!(item instanceof ImageWithPreviewItem)) {
         if (item instanceof TextWithAttachmentItem) {
            return 2;
         }

         // ImageMessageItem gets 5, whose holder is built from LivechatBinding with the time
         // formatter.
         if (item instanceof ImageMessageItem) {
            return 5;
         }

         if (item instanceof OutgoingTextMessage) {
            return 3;
         }

         // ChatItem maps to 6, the survey request row with its nested action list.
         if (item instanceof ChatItem) {
            return 6;
         }

         if (item instanceof DateHeaderItem) {
            return 0;
         }

         if (item instanceof UnreadMarkerItem) {
            return 1;
         }

         if (item instanceof OptionsItem) {
            return 7;
         }

         // ImageUploadPlaceHolderUI gets 8, whose holder is an EmojiViewHolder inflated from
         // LivechatBinding.
         if (item instanceof ImageUploadPlaceHolderUI) {
            return 8;
         }

         // An item of any other class goes to Preconditions.unreachable; the 0 after it is the date
         // header type.
         Preconditions.unreachable();
         return 0;
      } else {
         return 4;
      }
   }

   /**
    * Full bind: the holder shows the item, then the long-click listener is replaced so a recycled
    * view carries the item now at this position rather than the one it showed before.
    */
   @Override
   public final void onBindViewHolder(ItemViewHolder holder, int position) {
      // The cast throws ClassCastException for any holder that is not a ChatViewHolder.
      ChatViewHolder chatHolder = (ChatViewHolder)holder;
      Diff item = (Diff)this.getItem(position);
      chatHolder.bind(item);
      chatHolder.itemView.setOnLongClickListener(new ItemLongClickListener(1, item, this));
   }

   // Flattens nested payload lists and applies them as partial updates; without payloads the item is bound in full.
   @Override
   public final void onBindViewHolder(ItemViewHolder holder, int position, List payloads) {
      // index walks the flattened list in the second phase; it starts at 0 and stops at its size.
      int index = 0;
      ChatViewHolder chatHolder = (ChatViewHolder)holder;
      ArrayList flattened = new ArrayList();
      Iterator iterator = payloads.iterator();

      while(iterator.hasNext()) {
         Object payload = iterator.next();
         Iterable iterable;
         // An Iterable payload contributes its elements one level deep; anything else is wrapped
         // in a one-element list. For payloads [[TextPayload a, EmojiPayload b], TextPayload c]
         // the flattened list becomes [a, b, c].
         if (payload instanceof Iterable) {
            iterable = (Iterable)payload;
         } else {
            iterable = null;
         }

         Iterable items;
         if (iterable == null) {
            items = kotlin.collections.CollectionsKt.listOf(payload);
         } else {
            items = iterable;
         }

         // Gathers each payload's elements into flattened, keeping payload order, so later updates
         // are applied after earlier ones.
         CollectionHelpers.addAll(items, flattened);
      }

      // If every payload was an empty Iterable, flattened stays empty and the row falls back to a
      // full bind, as it does for an empty payload list.
      if (!flattened.isEmpty()) {
         int size = flattened.size();

         while(true) {
            // Leaving here means the partial path never resets the long-click listener; the one
            // set by the last full bind stays in place.
            if (index >= size) {
               return;
            }

            // Each payload is applied in order; a TextPayload reaches only holders implementing
            // TextPayloadHolder and an EmojiPayload only an EmojiViewHolder, and any other pairing
            // is skipped without error.
            Object payload = flattened.get(index);
            index = index + 1;
            if (payload instanceof TextPayload && chatHolder instanceof TextPayloadHolder) {
               ((TextPayloadHolder)chatHolder).bindPayload(((TextPayload)payload).text);
            } else if (payload instanceof EmojiPayload && chatHolder instanceof EmojiViewHolder) {
               ((EmojiViewHolder)chatHolder).bindEmoji(((EmojiPayload)payload).emoji);
            }
         }
      } else {
         // Same steps as the two-argument overload, so the row and its long-click listener both
         // refer to the current item.
         Diff item = (Diff)this.getItem(position);
         chatHolder.bind(item);
         chatHolder.itemView.setOnLongClickListener(new ItemLongClickListener(1, item, this));
      }
   }

   /**
    * Builds the holder for a number from getItemViewType. Each layout is inflated into parent with
    * attachToRoot false, since RecyclerView attaches item views itself. Required children are
    * looked up by id, and a missing one is passed to TransportHelper.throwNullPointer with its
    * resource name.
    */
   @Override
   public final ItemViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      switch(viewType) {
      case 0: {
         // Type 0: the layout root is cast to FrameLayout and must hold the date text view.
         View view = inflater.inflate(R.layout.date_header, parent, false);
         TextView dateText = (TextView)ViewBindings.findChildViewById(view, R.id.date);
         if (dateText != null) {
            SimpleViewHolder holder = new SimpleViewHolder(new DateHeaderBinding((FrameLayout)view, dateText));
            return holder;
         }

         // getResourceName turns the numeric id into its resource name, so the message names the
         // exact view that was not found.
         TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.date)));
         return null;
      }
      case 1: {
         // Type 1: the inflated root itself is the header TextView, so its non-null result is the
         // only check.
         View view = inflater.inflate(R.layout.new_messages_header, parent, false);
         if (view != null) {
            NewMessagesHeaderViewHolder holder = new NewMessagesHeaderViewHolder((TextView)view);
            return holder;
         }

         TransportHelper.throwNullPointer("rootView");
         return null;
      }
      case 2: {
         // Type 2: child ids are checked in a fixed order and the first one missing is the one
         // reported; the attachment bubble view is wrapped by ActionHandler2.bindView before the
         // remaining lookups.
         View view = inflater.inflate(R.layout.incoming_message_item, parent, false);
         Group attachmentGroup = (Group)ViewBindings.findChildViewById(view, R.id.attachment_group);
         if (attachmentGroup != null) {
            View attachmentBubbleView = ViewBindings.findChildViewById(view, R.id.attachment_message_bubble);
            if (attachmentBubbleView != null) {
               ActionHandler2 attachmentBubble = ActionHandler2.bindView(attachmentBubbleView);
               MaterialTextView attachmentSubtitle = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.attachment_message_subtitle);
               if (attachmentSubtitle != null) {
                  MaterialTextView attachmentTitle = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.attachment_message_title);
                  if (attachmentTitle != null) {
                     FrameLayout avatarContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.avatar_container);
                     if (avatarContainer != null) {
                        ShapeableImageView avatarImage = (ShapeableImageView)ViewBindings.findChildViewById(view, R.id.avatar_image);
                        if (avatarImage != null) {
                           ProgressBar avatarProgress = (ProgressBar)ViewBindings.findChildViewById(view, R.id.avatar_progress);
                           if (avatarProgress != null) {
                              View messageBubble = ViewBindings.findChildViewById(view, R.id.chat_message_bubble);
                              if (messageBubble != null) {
                                 // end_barrier is only checked for presence; the Barrier itself is
                                 // not kept in the parts.
                                 if ((Barrier)ViewBindings.findChildViewById(view, R.id.end_barrier) != null) {
                                    MaterialTextView messageText = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_text);
                                    if (messageText != null) {
                                       MaterialTextView messageTime = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_time);
                                       if (messageTime != null) {
                                          MaterialTextView messageTitle = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_title);
                                          if (messageTitle != null) {
                                             ConstraintLayout root = (ConstraintLayout)view;
                                             // The parts object is filled field by field and
                                             // carries the root ConstraintLayout and eleven child
                                             // views to the incoming holder.
                                             IncomingMessageParts parts = new IncomingMessageParts(0);
                                             parts.root = root;
                                             parts.attachmentGroup = attachmentGroup;
                                             parts.attachmentBubble = attachmentBubble;
                                             parts.attachmentSubtitle = attachmentSubtitle;
                                             parts.attachmentTitle = attachmentTitle;
                                             parts.avatarContainer = avatarContainer;
                                             parts.avatarImage = avatarImage;
                                             parts.avatarProgress = avatarProgress;
                                             parts.messageBubble = messageBubble;
                                             parts.messageText = messageText;
                                             parts.messageTime = messageTime;
                                             parts.messageTitle = messageTitle;
                                             // The holder also receives attachmentLoader, the same
                                             // instance given to type 4.
                                             return new IncomingMessageViewHolder(this.attachmentLoader, parts);
                                          }

                                          TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_title)));
                                       } else {
                                          TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_time)));
                                       }
                                    } else {
                                       TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_text)));
                                    }
                                 } else {
                                    TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.end_barrier)));
                                 }
                              } else {
                                 TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.chat_message_bubble)));
                              }
                           } else {
                              TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_progress)));
                           }
                        } else {
                           TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_image)));
                        }
                     } else {
                        TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_container)));
                     }
                  } else {
                     TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_message_title)));
                  }
               } else {
                  TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_message_subtitle)));
               }
            } else {
               TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_message_bubble)));
            }
         } else {
            TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_group)));
         }

         return null;
      }
      case 3: {
         // Type 3: the same lookup pattern as type 2 without the avatar and title views;
         // start_barrier must exist but, like end_barrier, is not passed on.
         View view = inflater.inflate(R.layout.outgoing_message_item, parent, false);
         Group attachmentGroup = (Group)ViewBindings.findChildViewById(view, R.id.attachment_group);
         if (attachmentGroup != null) {
            View attachmentBubbleView = ViewBindings.findChildViewById(view, R.id.attachment_message_bubble);
            if (attachmentBubbleView != null) {
               ActionHandler2 attachmentBubble = ActionHandler2.bindView(attachmentBubbleView);
               MaterialTextView attachmentSubtitle = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.attachment_message_subtitle);
               if (attachmentSubtitle != null) {
                  MaterialTextView attachmentTitle = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.attachment_message_title);
                  if (attachmentTitle != null) {
                     View messageBubble = ViewBindings.findChildViewById(view, R.id.chat_message_bubble);
                     if (messageBubble != null) {
                        // The root is cast to ConstraintLayout before message_text is looked up,
                        // so a layout with another root type throws ClassCastException here before
                        // any later id is checked.
                        ConstraintLayout root = (ConstraintLayout)view;
                        MaterialTextView messageText = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_text);
                        if (messageText != null) {
                           MaterialTextView messageTime = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_time);
                           if (messageTime == null) {
                              TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_time)));
                           } else {
                              if (((Barrier)ViewBindings.findChildViewById(view, R.id.start_barrier)) != null) {
                                 OutgoingMessageBinding binding = new OutgoingMessageBinding(root, attachmentGroup, attachmentBubble, attachmentSubtitle, attachmentTitle, messageBubble, messageText, messageTime);
                                 return new OutgoingMessageViewHolder(binding);
                              } else {
                                 TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.start_barrier)));
                              }
                           }
                        } else {
                           TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_text)));
                        }
                     } else {
                        TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.chat_message_bubble)));
                     }
                  } else {
                     TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_message_title)));
                  }
               } else {
                  TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_message_subtitle)));
               }
            } else {
               TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_message_bubble)));
            }
         } else {
            TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.attachment_group)));
         }

         return null;
      }
      case 4: {
         // Type 4: an image message with avatar, error indicator, preview and progress; nine views
         // including the root go into the binding.
         View view = inflater.inflate(R.layout.item_incoming_image, parent, false);
         FrameLayout avatarContainer = (FrameLayout)ViewBindings.findChildViewById(view, R.id.avatar_container);
         if (avatarContainer != null) {
            ShapeableImageView avatarImage = (ShapeableImageView)ViewBindings.findChildViewById(view, R.id.avatar_image);
            if (avatarImage != null) {
               ProgressBar avatarProgress = (ProgressBar)ViewBindings.findChildViewById(view, R.id.avatar_progress);
               if (avatarProgress != null) {
                  ImageView errorIndicator = (ImageView)ViewBindings.findChildViewById(view, R.id.error_indicator);
                  if (errorIndicator != null) {
                     MaterialTextView messageTime = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_time);
                     if (messageTime != null) {
                        MaterialTextView messageTitle = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.message_title);
                        if (messageTitle != null) {
                           ShapeableImageView preview = (ShapeableImageView)ViewBindings.findChildViewById(view, R.id.preview);
                           if (preview != null) {
                              ProgressBar progress = (ProgressBar)ViewBindings.findChildViewById(view, R.id.progress);
                              if (progress != null) {
                                 ConstraintLayout root = (ConstraintLayout)view;
                                 DebtInfoBinding binding = new DebtInfoBinding();
                                 binding.root = root;
                                 binding.avatarContainer = avatarContainer;
                                 binding.avatarImage = avatarImage;
                                 binding.avatarProgress = avatarProgress;
                                 binding.errorIndicator = errorIndicator;
                                 binding.messageTime = messageTime;
                                 binding.messageTitle = messageTitle;
                                 binding.preview = preview;
                                 binding.progress = progress;
                                 // Of all holders built here, this is the one that takes
                                 // attachmentLoader, timeFormatter and onLongClick together.
                                 return new IncomingImageViewHolder(binding, this.attachmentLoader, this.timeFormatter, this.onLongClick);
                              }

                              TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.progress)));
                              return null;
                           }

                           TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.preview)));
                           return null;
                        }

                        TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_title)));
                        return null;
                     }

                     TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.message_time)));
                     return null;
                  }

                  TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.error_indicator)));
                  return null;
               }

               TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_progress)));
               return null;
            }

            TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_image)));
            return null;
         }

         TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.avatar_container)));
         return null;
      }
      case 5:
         // Type 5: the binding class inflates its own layout into parent; the holder gets the time
         // formatter and the long-click callback.
         return new LivechatViewHolder(LivechatBinding.inflate(inflater, parent), this.timeFormatter, this.onLongClick);
      case 6: {
         // Type 6: the survey row's root is a LinearLayout and its action list is a nested
         // RecyclerView.
         View view = inflater.inflate(R.layout.survey_request_message_item, parent, false);
         RecyclerView actions = (RecyclerView)ViewBindings.findChildViewById(view, R.id.actions);
         if (actions != null) {
            MaterialTextView emoji = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.emoji);
            if (emoji != null) {
               MaterialTextView label = (MaterialTextView)ViewBindings.findChildViewById(view, R.id.label);
               if (label != null) {
                  LinearLayout root = (LinearLayout)view;
                  // Clicks in the survey row reach onItemClick through this holder.
                  return new SurveyViewHolder(new UiCoordinator(root, actions, emoji, label), this.onItemClick);
               }

               TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.label)));
               return null;
            }

            TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.emoji)));
            return null;
         }

         TransportHelper.throwNullPointer("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.actions)));
         return null;
      }
      case 7: {
         View view = inflater.inflate(R.layout.quick_actions_item, parent, false);
         // Type 7: the inflated root is itself a RecyclerView for quick actions, so its non-null
         // result is the only check.
         if (view != null) {
            QuickActionsController controller = new QuickActionsController((RecyclerView)view);
            return new SimpleViewHolder(controller, this.onQuickActionClick);
         }

         TransportHelper.throwNullPointer("rootView");
         return null;
      }
      case 8: {
         // Type 8 inflates through a new LayoutInflater from the same context and reuses the
         // LivechatBinding used by type 5, paired here with onEmojiSelected.
         LayoutInflater emojiInflater = LayoutInflater.from(parent.getContext());
         return new EmojiViewHolder(LivechatBinding.inflate(emojiInflater, parent), this.onEmojiSelected);
      }
      default:
         // Any number outside 0 to 8 ends here with an Error instead of a holder.
         throw new Error("can't create view holder by view type");
      }
   }
}
