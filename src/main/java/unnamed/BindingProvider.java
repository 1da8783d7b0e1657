/*
 * A single Function0 whose behaviour is chosen by the integer type given at construction. invoke
 * switches on type and casts target to the class that case expects, so a mismatched pair fails
 * with ClassCastException. The cases fall into a few groups: inflating an activity layout and
 * building its view binding, returning the target itself, delegating to a nested provider, reading
 * a fragment's required arguments, finding the live chat fragment, launching a screen, or reading
 * the current order guid. The one-argument constructor fixes type 12, the guid case, which getUid
 * and getGuid also serve directly.
 */
package unnamed;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pyaterochka.client.R;
import com.priravik.feature.chat.live_chat.ui.AttachmentsFragment;
import com.priravik.feature.chat.live_chat.ui.LivechatFragment;
import com.priravik.feature.support.fragment.tickets.TicketListFragment;
import com.priravik.feature.about.ui.AboutActivity;
import com.priravik.feature.cancel.type.ui.CancelReasonsActivity;
import com.priravik.feature.chat.shared.fragment.MessageInteractionFragment;
import com.priravik.feature.chat.ticket.ChatTicketFragment;
import com.priravik.feature.debt.ui.DebtInfoPanel;
import com.priravik.feature.dialog.ui.EditPhoneBottomSheetDialog;
import com.priravik.feature.inbox.ui.InboxActivity;
import com.priravik.feature.onboarding.OnboardingActivity;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollActivity;
import com.priravik.feature.payment.unbind_bank_card_poll.ui.UnbindBankCardPollRationaleFragment;
import com.priravik.feature.select_language.ui.SelectLanguageActivity;
import com.priravik.feature.support.fragment.authorization.AuthorizationFragment;
import com.priravik.feature.webview.ui.WebViewFragment;
import com.priravik.feature.widget.PriravikProgressBar;
import com.priravik.feature.widget.TextAccentButton;
import com.priravik.priravik.feature.kaspro.CreateKasproConfirmCodeFragment;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpTypeInfoFragment;
import com.priravik.priravik.feature.kaspro.KasproWalletTopUpTypesListFragment;
import com.priravik.priravik.feature.premium.PremiumDetailsActivity;
import com.priravik.priravik.feature.premium.PremiumProgramActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BindingProvider implements Function0 {
   /**
    * Selects the invoke branch. Values 0 to 28 have their own cases, and any other value,
    * negatives included, reaches the default.
    */
   public final int type;
   /**
    * The object the chosen case operates on. Its runtime class must match the cast that case
    * performs, and for the nested cases it must itself be a BindingProvider.
    */
   public final Object target;

   /**
    * Type 12 reads the guid from this store. The store must be an OrderStateStoreImpl, because
    * getGuid casts it to that class.
    */
   public BindingProvider(OrderStateStore store) {
      this.type = 12;
      this.target = store;
   }

   public BindingProvider(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   /** The uid the order analytics send for an order (DriverChatViewModel, TrackingService): the current order's guid. */
   public final String getUid(long orderId) {
      // orderId is ignored, so every id yields the guid of whatever order the store holds at the
      // moment of the call.
      return getGuid();
   }

   public final String getGuid() {
      // target must be an OrderStateStoreImpl whatever type was set. The guid is read from the
      // state's current value at each call, so it follows later state changes.
      String guid = ((OrderStateStoreImpl)this.target).getState().getValue().getGuid();
      // A missing guid becomes the empty string, so callers never receive null from this method or
      // from case 12.
      if (guid == null) {
         guid = "";
      }

      return guid;
   }

   /**
    * Returns Object because the cases yield bindings, fragments, bundles, Unit or a string; each
    * caller casts to what its type produces. The binding cases return null only after Errors.fail.
    */
   public final Object invoke() {
      View child;
      int missingId;
      switch (this.type) {
         case 0:
            LayoutInflater aboutInflater = ((AboutActivity)this.target).getLayoutInflater();
            // Inflating with a null parent and attachToParent false returns the layout's own root
            // view, unattached. It is later cast to the root type the binding expects.
            View aboutView = aboutInflater.inflate(R.layout.activity_about, (ViewGroup)null, false);
            // Required children are checked one after another. The first absent one stores its id
            // in missingId and skips the rest, so only the first missing view is reported.
            child = ViewBindings.findChildViewById(aboutView, R.id.appbar);
            if (child != null) {
               AppBarBinding aboutAppBar = AppBarBinding.bind(child);
               // The fragment container is only checked for presence. The binding itself receives
               // just the root and the app bar.
               FrameLayout aboutContainer = (FrameLayout)ViewBindings.findChildViewById(aboutView, R.id.fragment_container);
               if (aboutContainer != null) {
                  return new ActivityAboutBinding((FrameLayout)aboutView, aboutAppBar);
               }

               missingId = R.id.fragment_container;
            } else {
               missingId = R.id.appbar;
            }

            // The message carries the full resource name of the first missing id, looked up
            // through the inflated view's resources. For example, a layout lacking the app bar
            // names that id.
            Errors.fail("Missing required view with ID: ".concat(aboutView.getResources().getResourceName(missingId)));
            return null;
         case 1:
            // Case 1 does BindingProvider 17's livechat lookup from the attachments fragment.
            return ((AttachmentsFragment)this.target).requireActivity().getSupportFragmentManager().findFragmentById(R.id.livechat);
         case 2:
            // Cases 2, 5, 8, 10, 19, 25 and the default return the target itself, cast to the
            // fragment, panel or dialog class that case requires.
            return (AuthorizationFragment)this.target;
         case 3:
            // Cases 3, 6, 9, 11, 20 and 26 call a nested BindingProvider held in target and cast
            // its result to ViewModelStoreOwner; the nested type decides what comes back.
            return (ViewModelStoreOwner)((BindingProvider)this.target).invoke();
         case 4:
            LayoutInflater cancelInflater = ((CancelReasonsActivity)this.target).getLayoutInflater();
            // Six children are checked in the order buttons, categories, footer, loader, title,
            // toolbar. Reordering these checks changes which id is reported when several are
            // absent.
            View cancelView = cancelInflater.inflate(R.layout.activity_cancel_reasons, (ViewGroup)null, false);
            RecyclerView cancelButtons = (RecyclerView)ViewBindings.findChildViewById(cancelView, R.id.buttons);
            if (cancelButtons != null) {
               RecyclerView cancelCategories = (RecyclerView)ViewBindings.findChildViewById(cancelView, R.id.categories);
               if (cancelCategories != null) {
                  LinearLayout cancelFooter = (LinearLayout)ViewBindings.findChildViewById(cancelView, R.id.footer);
                  if (cancelFooter != null) {
                     PriravikProgressBar cancelLoader = (PriravikProgressBar)ViewBindings.findChildViewById(cancelView, R.id.loader);
                     if (cancelLoader != null) {
                        TextView cancelTitle = (TextView)ViewBindings.findChildViewById(cancelView, R.id.title);
                        if (cancelTitle != null) {
                           child = ViewBindings.findChildViewById(cancelView, R.id.toolbar);
                           if (child != null) {
                              // The toolbar is wrapped with AppBarBinding.bind rather than passed
                              // as a raw view, and the root is cast to ConstraintLayout.
                              AppBarBinding cancelToolbar = AppBarBinding.bind(child);
                              return new ActivityCancelReasonsBinding((ConstraintLayout)cancelView, cancelButtons, cancelCategories, cancelFooter, cancelLoader, cancelTitle, cancelToolbar);
                           }

                           missingId = R.id.toolbar;
                        } else {
                           missingId = R.id.title;
                        }
                     } else {
                        missingId = R.id.loader;
                     }
                  } else {
                     missingId = R.id.footer;
                  }
               } else {
                  missingId = R.id.categories;
               }
            } else {
               missingId = R.id.buttons;
            }

            Errors.fail("Missing required view with ID: ".concat(cancelView.getResources().getResourceName(missingId)));
            return null;
         case 5:
            return (ChatTicketFragment)this.target;
         case 6:
            return (ViewModelStoreOwner)((BindingProvider)this.target).invoke();
         case 7:
            Fragment confirmCodeFragment = (CreateKasproConfirmCodeFragment)this.target;
            // Fragment arguments are required here. If the bundle is missing,
            // Errors.throwIllegalState is called with a message built around the fragment, and
            // cases 15, 16, 18 and 28 apply the same check to their own fragments.
            Bundle confirmCodeArguments = confirmCodeFragment.getArguments();
            if (confirmCodeArguments == null) {
               Errors.throwIllegalState("Fragment ", confirmCodeFragment, " has null arguments");
            }

            return confirmCodeArguments;
         case 8:
            return (DebtInfoPanel)this.target;
         case 9:
            return (ViewModelStoreOwner)((BindingProvider)this.target).invoke();
         case 10:
            return (EditPhoneBottomSheetDialog)this.target;
         case 11:
            return (ViewModelStoreOwner)((BindingProvider)this.target).invoke();
         case 12:
            // Returns the same value as getGuid. A provider built from an order store can
            // therefore stand in wherever a Function0 producing the guid is needed.
            return this.getGuid();
         case 13:
            LayoutInflater inboxInflater = ((InboxActivity)this.target).getLayoutInflater();
            View inboxView = inboxInflater.inflate(R.layout.activity_inbox, (ViewGroup)null, false);
            // Six children are checked: appbar, emptyLayout, notifications, rvNotifications,
            // shimmer, unauthorized. The included layouts (appbar, emptyLayout, shimmer,
            // unauthorized) are wrapped by their own bind methods, while the other two are passed
            // as plain views.
            child = ViewBindings.findChildViewById(inboxView, R.id.appbar);
            if (child != null) {
               AppBarBinding inboxAppBar = AppBarBinding.bind(child);
               child = ViewBindings.findChildViewById(inboxView, R.id.emptyLayout);
               if (child != null) {
                  EmptyLayoutBinding inboxEmptyLayout = EmptyLayoutBinding.bind(child);
                  FrameLayout inboxNotifications = (FrameLayout)ViewBindings.findChildViewById(inboxView, R.id.notifications);
                  if (inboxNotifications != null) {
                     RecyclerView inboxList = (RecyclerView)ViewBindings.findChildViewById(inboxView, R.id.rvNotifications);
                     if (inboxList != null) {
                        child = ViewBindings.findChildViewById(inboxView, R.id.shimmer);
                        if (child != null) {
                           SharedHelper inboxShimmer = SharedHelper.bind(child);
                           child = ViewBindings.findChildViewById(inboxView, R.id.unauthorized);
                           if (child != null) {
                              AuthLayoutBinding inboxUnauthorized = AuthLayoutBinding.bind(child);
                              // The root is cast to FrameLayout, so the inbox layout's root
                              // element must be one.
                              return new InboxBinding((FrameLayout)inboxView, inboxAppBar, inboxEmptyLayout, inboxNotifications, inboxList, inboxShimmer, inboxUnauthorized);
                           }

                           missingId = R.id.unauthorized;
                        } else {
                           missingId = R.id.shimmer;
                        }
                     } else {
                        missingId = R.id.rvNotifications;
                     }
                  } else {
                     missingId = R.id.notifications;
                  }
               } else {
                  missingId = R.id.emptyLayout;
               }
            } else {
               missingId = R.id.appbar;
            }

            Errors.fail("Missing required view with ID: ".concat(inboxView.getResources().getResourceName(missingId)));
            return null;
         case 14:
            ((LaunchHost)this.target).launcher.launch("MAIN", new SalesPagePlural(3, null));
            return Unit.INSTANCE;
         case 15:
            Fragment topUpInfoFragment = (KasproWalletTopUpTypeInfoFragment)this.target;
            Bundle topUpInfoArguments = topUpInfoFragment.getArguments();
            if (topUpInfoArguments == null) {
               Errors.throwIllegalState("Fragment ", topUpInfoFragment, " has null arguments");
            }

            return topUpInfoArguments;
         case 16:
            Fragment topUpListFragment = (KasproWalletTopUpTypesListFragment)this.target;
            Bundle topUpListArguments = topUpListFragment.getArguments();
            if (topUpListArguments == null) {
               Errors.throwIllegalState("Fragment ", topUpListFragment, " has null arguments");
            }

            return topUpListArguments;
         case 17:
            // requireActivity throws IllegalStateException when this fragment is not attached, so
            // the lookup only works while it is added to an activity.
            return ((LivechatFragment)this.target).requireActivity().getSupportFragmentManager().findFragmentById(R.id.livechat);
         case 18:
            Fragment interactionFragment = (MessageInteractionFragment)this.target;
            Bundle interactionArguments = interactionFragment.getArguments();
            if (interactionArguments == null) {
               Errors.throwIllegalState("Fragment ", interactionFragment, " has null arguments");
            }

            return interactionArguments;
         case 19:
            return (ChatFragment)this.target;
         case 20:
            return (ViewModelStoreOwner)((BindingProvider)this.target).invoke();
         case 21:
            LayoutInflater onboardingInflater = ((OnboardingActivity)this.target).getLayoutInflater();
            // Ten children are checked in a fixed order, from bAction to tvTitle, and each one
            // becomes a constructor argument in that same order. The root is cast to FrameLayout.
            View onboardingView = onboardingInflater.inflate(R.layout.activity_onboarding, (ViewGroup)null, false);
            MaterialButton actionButton = (MaterialButton)ViewBindings.findChildViewById(onboardingView, R.id.bAction);
            if (actionButton != null) {
               FloatingActionButton backButton = (FloatingActionButton)ViewBindings.findChildViewById(onboardingView, R.id.bBack);
               if (backButton != null) {
                  FrameLayout pictureContainer = (FrameLayout)ViewBindings.findChildViewById(onboardingView, R.id.flPictureContainer);
                  if (pictureContainer != null) {
                     AppCompatImageView watermarkImage = (AppCompatImageView)ViewBindings.findChildViewById(onboardingView, R.id.ivKasproWatermark);
                     if (watermarkImage != null) {
                        AppCompatImageView pictureImage = (AppCompatImageView)ViewBindings.findChildViewById(onboardingView, R.id.ivPicture);
                        if (pictureImage != null) {
                           LinearLayout scrollContent = (LinearLayout)ViewBindings.findChildViewById(onboardingView, R.id.llScrollContent);
                           if (scrollContent != null) {
                              ProgressBar contentLoader = (ProgressBar)ViewBindings.findChildViewById(onboardingView, R.id.pbContentLoader);
                              if (contentLoader != null) {
                                 ProgressBar imageLoader = (ProgressBar)ViewBindings.findChildViewById(onboardingView, R.id.pbImageLoader);
                                 if (imageLoader != null) {
                                    TextView descriptionText = (TextView)ViewBindings.findChildViewById(onboardingView, R.id.tvDescription);
                                    if (descriptionText != null) {
                                       TextView titleText = (TextView)ViewBindings.findChildViewById(onboardingView, R.id.tvTitle);
                                       if (titleText != null) {
                                          return new ActivityOnboardingBinding((FrameLayout)onboardingView, actionButton, backButton, pictureContainer, watermarkImage, pictureImage, scrollContent, contentLoader, imageLoader, descriptionText, titleText);
                                       }

                                       missingId = R.id.tvTitle;
                                    } else {
                                       missingId = R.id.tvDescription;
                                    }
                                 } else {
                                    missingId = R.id.pbImageLoader;
                                 }
                              } else {
                                 missingId = R.id.pbContentLoader;
                              }
                           } else {
                              missingId = R.id.llScrollContent;
                           }
                        } else {
                           missingId = R.id.ivPicture;
                        }
                     } else {
                        missingId = R.id.ivKasproWatermark;
                     }
                  } else {
                     missingId = R.id.flPictureContainer;
                  }
               } else {
                  missingId = R.id.bBack;
               }
            } else {
               missingId = R.id.bAction;
            }

            Errors.fail("Missing required view with ID: ".concat(onboardingView.getResources().getResourceName(missingId)));
            return null;
         case 22:
            LayoutInflater detailsInflater = ((PremiumDetailsActivity)this.target).getLayoutInflater();
            View detailsView = detailsInflater.inflate(R.layout.activity_premium_details, (ViewGroup)null, false);
            // Checks bPremiumShare, loader, premium_description and toolbar in that order, and
            // builds a ConstraintLayout-rooted binding.
            TextAccentButton shareButton = (TextAccentButton)ViewBindings.findChildViewById(detailsView, R.id.bPremiumShare);
            if (shareButton != null) {
               // loader must be a PriravikProgressBar because of the cast that follows.
               child = ViewBindings.findChildViewById(detailsView, R.id.loader);
               if (child != null) {
                  PriravikProgressBar detailsLoader = (PriravikProgressBar)child;
                  // The same loader view is passed as both LoaderBinding arguments.
                  LoaderBinding loaderHolder = new LoaderBinding(detailsLoader, detailsLoader);
                  // The loader holder is created before the remaining checks, so it is simply
                  // discarded if the description or the toolbar turns out to be missing.
                  TextView premiumDescription = (TextView)ViewBindings.findChildViewById(detailsView, R.id.premium_description);
                  if (premiumDescription != null) {
                     child = ViewBindings.findChildViewById(detailsView, R.id.toolbar);
                     if (child != null) {
                        AppBarBinding detailsToolbar = AppBarBinding.bind(child);
                        return new ActivityPremiumDetailsBinding((ConstraintLayout)detailsView, shareButton, loaderHolder, premiumDescription, detailsToolbar);
                     }

                     missingId = R.id.toolbar;
                  } else {
                     missingId = R.id.premium_description;
                  }
               } else {
                  missingId = R.id.loader;
               }
            } else {
               missingId = R.id.bPremiumShare;
            }

            Errors.fail("Missing required view with ID: ".concat(detailsView.getResources().getResourceName(missingId)));
            return null;
         case 23:
            LayoutInflater programInflater = ((PremiumProgramActivity)this.target).getLayoutInflater();
            View programView = programInflater.inflate(R.layout.activity_premium_program, (ViewGroup)null, false);
            // The layout's root is itself the FragmentContainerView, so there are no children to
            // check. Only a null inflate result leads to the "rootView" failure, and case 27
            // follows the same pattern.
            if (programView != null) {
               return new ActivityPremiumProgramBinding((FragmentContainerView)programView);
            }

            Errors.fail("rootView");
            return null;
         case 24:
            LayoutInflater languageInflater = ((SelectLanguageActivity)this.target).getLayoutInflater();
            View languageView = languageInflater.inflate(R.layout.activity_select_language, (ViewGroup)null, false);
            // This case uses its own local for the app bar view instead of the shared child
            // variable. It checks appbar, rvItems and vLoader in that order.
            View languageAppBarView = ViewBindings.findChildViewById(languageView, R.id.appbar);
            if (languageAppBarView != null) {
               AppBarBinding languageAppBar = AppBarBinding.bind(languageAppBarView);
               RecyclerView languageItems = (RecyclerView)ViewBindings.findChildViewById(languageView, R.id.rvItems);
               if (languageItems != null) {
                  PriravikProgressBar languageLoader = (PriravikProgressBar)ViewBindings.findChildViewById(languageView, R.id.vLoader);
                  if (languageLoader != null) {
                     return new ActivitySelectLanguageBinding((ConstraintLayout)languageView, languageAppBar, languageItems, languageLoader);
                  }

                  missingId = R.id.vLoader;
               } else {
                  missingId = R.id.rvItems;
               }
            } else {
               missingId = R.id.appbar;
            }

            Errors.fail("Missing required view with ID: ".concat(languageView.getResources().getResourceName(missingId)));
            return null;
         case 25:
            return (TicketListFragment)this.target;
         case 26:
            return (ViewModelStoreOwner)((BindingProvider)this.target).invoke();
         case 27:
            LayoutInflater pollInflater = ((UnbindBankCardPollActivity)this.target).getLayoutInflater();
            View pollView = pollInflater.inflate(R.layout.activity_unbind_bank_card_poll, (ViewGroup)null, false);
            if (pollView != null) {
               return new ActivityUnbindBankCardPollBinding((FragmentContainerView)pollView);
            }

            Errors.fail("rootView");
            return null;
         case 28:
            Fragment rationaleFragment = (UnbindBankCardPollRationaleFragment)this.target;
            Bundle rationaleArguments = rationaleFragment.getArguments();
            if (rationaleArguments == null) {
               Errors.throwIllegalState("Fragment ", rationaleFragment, " has null arguments");
            }

            return rationaleArguments;
         default:
            // Any type outside 0 to 28 lands here and returns the target as a WebViewFragment. An
            // unexpected type therefore fails with a cast error rather than a switch error.
            return (WebViewFragment)this.target;
      }
   }
}
