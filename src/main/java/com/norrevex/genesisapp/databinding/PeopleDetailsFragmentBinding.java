/*
 * Gives typed access to the views of the people_details_fragment layout, so callers can reach them
 * without their own lookups. A caller gets an instance from inflate, which inflates the layout and
 * passes its root to bind, or calls bind directly on a root that is already inflated. bind looks
 * up each required child by resource ID in a fixed order and throws as soon as one is absent. An
 * instance therefore exists only when every field refers to a found view. The root must be a
 * ScrollView, and it is held both as the private rootView and as the public scrollParent field.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PeopleDetailsFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. It is the same object as scrollParent.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The add1 group is a border view, an icon, a label, its containing LinearLayout and a text. The
   * add2, email, email2, phone, phone2 and phone3 groups follow the same five-view pattern.
   */
  @NonNull
  public final View add1Border;

  @NonNull
  public final ImageView add1Icon;

  @NonNull
  public final TextView add1Label;

  @NonNull
  public final LinearLayout add1Layout;

  @NonNull
  public final TextView add1Text;

  @NonNull
  public final View add2Border;

  @NonNull
  public final ImageView add2Icon;

  @NonNull
  public final TextView add2Label;

  @NonNull
  public final LinearLayout add2Layout;

  @NonNull
  public final TextView add2Text;

  /**
   * A lone TextView with no border, icon or layout field beside it, like name. contactInfo below
   * is similar but has its own border view.
   */
  @NonNull
  public final TextView birthInfo;

  @NonNull
  public final TextView contactInfo;

  @NonNull
  public final View contactInfoBorder;

  @NonNull
  public final View email2Border;

  @NonNull
  public final ImageView email2Icon;

  @NonNull
  public final TextView email2Label;

  @NonNull
  public final LinearLayout email2Layout;

  @NonNull
  public final TextView email2Text;

  @NonNull
  public final View emailBorder;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final TextView emailLabel;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView emailText;

  /**
   * family comes with only a border view and a layout, not the icon and label that the five-view
   * groups have.
   */
  @NonNull
  public final TextView family;

  @NonNull
  public final View familyBorder;

  @NonNull
  public final LinearLayout familyLayout;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final TextView name;

  /**
   * The other group differs from the five-view pattern: it has separate top and bottom border
   * views, and the other text sits beside an icon, a layout and otherText.
   */
  @NonNull
  public final TextView other;

  @NonNull
  public final View otherBottomBorder;

  @NonNull
  public final ImageView otherIcon;

  @NonNull
  public final LinearLayout otherLayout;

  @NonNull
  public final TextView otherText;

  @NonNull
  public final View otherTopBorder;

  @NonNull
  public final View phone2Border;

  @NonNull
  public final ImageView phone2Icon;

  @NonNull
  public final TextView phone2Label;

  @NonNull
  public final LinearLayout phone2Layout;

  @NonNull
  public final TextView phone2Text;

  @NonNull
  public final View phone3Border;

  @NonNull
  public final ImageView phone3Icon;

  @NonNull
  public final TextView phone3Label;

  @NonNull
  public final LinearLayout phone3Layout;

  @NonNull
  public final TextView phone3Text;

  @NonNull
  public final View phoneBorder;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final TextView phoneLabel;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final TextView phoneText;

  /**
   * bind assigns the view found for profile_picture to this type through the generic return of
   * findChildViewById. A view of another type with that ID causes a ClassCastException there
   * rather than the missing-view exception.
   */
  @NonNull
  public final CircleImageView profilePicture;

  /**
   * Not looked up by ID. bind casts the root itself, so this and rootView refer to the same
   * ScrollView.
   */
  @NonNull
  public final ScrollView scrollParent;

  /**
   * Private, so instances come only from bind, which passes views in field order after checking
   * that each is non-null. The constructor only stores the references.
   */
  private PeopleDetailsFragmentBinding(@NonNull ScrollView rootView, @NonNull View add1Border,
      @NonNull ImageView add1Icon, @NonNull TextView add1Label, @NonNull LinearLayout add1Layout,
      @NonNull TextView add1Text, @NonNull View add2Border, @NonNull ImageView add2Icon,
      @NonNull TextView add2Label, @NonNull LinearLayout add2Layout, @NonNull TextView add2Text,
      @NonNull TextView birthInfo, @NonNull TextView contactInfo, @NonNull View contactInfoBorder,
      @NonNull View email2Border, @NonNull ImageView email2Icon, @NonNull TextView email2Label,
      @NonNull LinearLayout email2Layout, @NonNull TextView email2Text, @NonNull View emailBorder,
      @NonNull ImageView emailIcon, @NonNull TextView emailLabel, @NonNull LinearLayout emailLayout,
      @NonNull TextView emailText, @NonNull TextView family, @NonNull View familyBorder,
      @NonNull LinearLayout familyLayout, @NonNull LinearLayout headerLayout, @NonNull TextView name,
      @NonNull TextView other, @NonNull View otherBottomBorder, @NonNull ImageView otherIcon,
      @NonNull LinearLayout otherLayout, @NonNull TextView otherText, @NonNull View otherTopBorder,
      @NonNull View phone2Border, @NonNull ImageView phone2Icon, @NonNull TextView phone2Label,
      @NonNull LinearLayout phone2Layout, @NonNull TextView phone2Text, @NonNull View phone3Border,
      @NonNull ImageView phone3Icon, @NonNull TextView phone3Label,
      @NonNull LinearLayout phone3Layout, @NonNull TextView phone3Text, @NonNull View phoneBorder,
      @NonNull ImageView phoneIcon, @NonNull TextView phoneLabel, @NonNull LinearLayout phoneLayout,
      @NonNull TextView phoneText, @NonNull CircleImageView profilePicture,
      @NonNull ScrollView scrollParent) {
    this.rootView = rootView;
    this.add1Border = add1Border;
    this.add1Icon = add1Icon;
    this.add1Label = add1Label;
    this.add1Layout = add1Layout;
    this.add1Text = add1Text;
    this.add2Border = add2Border;
    this.add2Icon = add2Icon;
    this.add2Label = add2Label;
    this.add2Layout = add2Layout;
    this.add2Text = add2Text;
    this.birthInfo = birthInfo;
    this.contactInfo = contactInfo;
    this.contactInfoBorder = contactInfoBorder;
    this.email2Border = email2Border;
    this.email2Icon = email2Icon;
    this.email2Label = email2Label;
    this.email2Layout = email2Layout;
    this.email2Text = email2Text;
    this.emailBorder = emailBorder;
    this.emailIcon = emailIcon;
    this.emailLabel = emailLabel;
    this.emailLayout = emailLayout;
    this.emailText = emailText;
    this.family = family;
    this.familyBorder = familyBorder;
    this.familyLayout = familyLayout;
    this.headerLayout = headerLayout;
    this.name = name;
    this.other = other;
    this.otherBottomBorder = otherBottomBorder;
    this.otherIcon = otherIcon;
    this.otherLayout = otherLayout;
    this.otherText = otherText;
    this.otherTopBorder = otherTopBorder;
    this.phone2Border = phone2Border;
    this.phone2Icon = phone2Icon;
    this.phone2Label = phone2Label;
    this.phone2Layout = phone2Layout;
    this.phone2Text = phone2Text;
    this.phone3Border = phone3Border;
    this.phone3Icon = phone3Icon;
    this.phone3Label = phone3Label;
    this.phone3Layout = phone3Layout;
    this.phone3Text = phone3Text;
    this.phoneBorder = phoneBorder;
    this.phoneIcon = phoneIcon;
    this.phoneLabel = phoneLabel;
    this.phoneLayout = phoneLayout;
    this.phoneText = phoneText;
    this.profilePicture = profilePicture;
    this.scrollParent = scrollParent;
  }

  /**
   * Satisfies ViewBinding by returning the layout's root, already typed as ScrollView so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PeopleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent. That is why attachToParent must stay
    // false here: with no parent, there is nothing to add the view to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PeopleDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachToRoot and adds the view afterwards, so inflate returns the layout's
    // own root rather than the parent, which is what bind needs to cast. Passing parent still lets
    // the root's layout attributes be turned into LayoutParams suited to that parent.
    View root = inflater.inflate(R.layout.people_details_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child of rootView by ID and builds the binding. rootView must be a
   * ScrollView, since it is cast to one. For example, if add1_icon is absent, add1_border is found
   * first, the block is left with id set to add1_icon, later IDs are never looked up, and the
   * exception message ends with add1_icon's resource name.
   */
  @NonNull
  public static PeopleDetailsFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view; returns once every view is found.
    int id;
    // id is assigned before each lookup, so after a break it still holds the ID that failed rather
    // than the last one that succeeded.
    missingId: {
      id = R.id.add1_border;
      // findChildViewById searches rootView's children and their descendants, not rootView itself.
      // A null result leaves the block at once.
      View add1Border = ViewBindings.findChildViewById(rootView, id);
      if (add1Border == null) {
        break missingId;
      }

      id = R.id.add1_icon;
      ImageView add1Icon = ViewBindings.findChildViewById(rootView, id);
      if (add1Icon == null) {
        break missingId;
      }

      id = R.id.add1_label;
      TextView add1Label = ViewBindings.findChildViewById(rootView, id);
      if (add1Label == null) {
        break missingId;
      }

      id = R.id.add1_layout;
      LinearLayout add1Layout = ViewBindings.findChildViewById(rootView, id);
      if (add1Layout == null) {
        break missingId;
      }

      id = R.id.add1_text;
      TextView add1Text = ViewBindings.findChildViewById(rootView, id);
      if (add1Text == null) {
        break missingId;
      }

      id = R.id.add2_border;
      View add2Border = ViewBindings.findChildViewById(rootView, id);
      if (add2Border == null) {
        break missingId;
      }

      id = R.id.add2_icon;
      ImageView add2Icon = ViewBindings.findChildViewById(rootView, id);
      if (add2Icon == null) {
        break missingId;
      }

      id = R.id.add2_label;
      TextView add2Label = ViewBindings.findChildViewById(rootView, id);
      if (add2Label == null) {
        break missingId;
      }

      id = R.id.add2_layout;
      LinearLayout add2Layout = ViewBindings.findChildViewById(rootView, id);
      if (add2Layout == null) {
        break missingId;
      }

      id = R.id.add2_text;
      TextView add2Text = ViewBindings.findChildViewById(rootView, id);
      if (add2Text == null) {
        break missingId;
      }

      id = R.id.birth_info;
      TextView birthInfo = ViewBindings.findChildViewById(rootView, id);
      if (birthInfo == null) {
        break missingId;
      }

      id = R.id.contact_info;
      TextView contactInfo = ViewBindings.findChildViewById(rootView, id);
      if (contactInfo == null) {
        break missingId;
      }

      id = R.id.contact_info_border;
      View contactInfoBorder = ViewBindings.findChildViewById(rootView, id);
      if (contactInfoBorder == null) {
        break missingId;
      }

      id = R.id.email2_border;
      View email2Border = ViewBindings.findChildViewById(rootView, id);
      if (email2Border == null) {
        break missingId;
      }

      id = R.id.email2_icon;
      ImageView email2Icon = ViewBindings.findChildViewById(rootView, id);
      if (email2Icon == null) {
        break missingId;
      }

      id = R.id.email2_label;
      TextView email2Label = ViewBindings.findChildViewById(rootView, id);
      if (email2Label == null) {
        break missingId;
      }

      id = R.id.email2_layout;
      LinearLayout email2Layout = ViewBindings.findChildViewById(rootView, id);
      if (email2Layout == null) {
        break missingId;
      }

      id = R.id.email2_text;
      TextView email2Text = ViewBindings.findChildViewById(rootView, id);
      if (email2Text == null) {
        break missingId;
      }

      id = R.id.email_border;
      View emailBorder = ViewBindings.findChildViewById(rootView, id);
      if (emailBorder == null) {
        break missingId;
      }

      id = R.id.email_icon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.email_label;
      TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.email_layout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_text;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.family;
      TextView family = ViewBindings.findChildViewById(rootView, id);
      if (family == null) {
        break missingId;
      }

      id = R.id.family_border;
      View familyBorder = ViewBindings.findChildViewById(rootView, id);
      if (familyBorder == null) {
        break missingId;
      }

      id = R.id.family_layout;
      LinearLayout familyLayout = ViewBindings.findChildViewById(rootView, id);
      if (familyLayout == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.other;
      TextView other = ViewBindings.findChildViewById(rootView, id);
      if (other == null) {
        break missingId;
      }

      id = R.id.other_bottom_border;
      View otherBottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (otherBottomBorder == null) {
        break missingId;
      }

      id = R.id.other_icon;
      ImageView otherIcon = ViewBindings.findChildViewById(rootView, id);
      if (otherIcon == null) {
        break missingId;
      }

      id = R.id.other_layout;
      LinearLayout otherLayout = ViewBindings.findChildViewById(rootView, id);
      if (otherLayout == null) {
        break missingId;
      }

      id = R.id.other_text;
      TextView otherText = ViewBindings.findChildViewById(rootView, id);
      if (otherText == null) {
        break missingId;
      }

      id = R.id.other_top_border;
      View otherTopBorder = ViewBindings.findChildViewById(rootView, id);
      if (otherTopBorder == null) {
        break missingId;
      }

      id = R.id.phone2_border;
      View phone2Border = ViewBindings.findChildViewById(rootView, id);
      if (phone2Border == null) {
        break missingId;
      }

      id = R.id.phone2_icon;
      ImageView phone2Icon = ViewBindings.findChildViewById(rootView, id);
      if (phone2Icon == null) {
        break missingId;
      }

      id = R.id.phone2_label;
      TextView phone2Label = ViewBindings.findChildViewById(rootView, id);
      if (phone2Label == null) {
        break missingId;
      }

      id = R.id.phone2_layout;
      LinearLayout phone2Layout = ViewBindings.findChildViewById(rootView, id);
      if (phone2Layout == null) {
        break missingId;
      }

      id = R.id.phone2_text;
      TextView phone2Text = ViewBindings.findChildViewById(rootView, id);
      if (phone2Text == null) {
        break missingId;
      }

      id = R.id.phone3_border;
      View phone3Border = ViewBindings.findChildViewById(rootView, id);
      if (phone3Border == null) {
        break missingId;
      }

      id = R.id.phone3_icon;
      ImageView phone3Icon = ViewBindings.findChildViewById(rootView, id);
      if (phone3Icon == null) {
        break missingId;
      }

      id = R.id.phone3_label;
      TextView phone3Label = ViewBindings.findChildViewById(rootView, id);
      if (phone3Label == null) {
        break missingId;
      }

      id = R.id.phone3_layout;
      LinearLayout phone3Layout = ViewBindings.findChildViewById(rootView, id);
      if (phone3Layout == null) {
        break missingId;
      }

      id = R.id.phone3_text;
      TextView phone3Text = ViewBindings.findChildViewById(rootView, id);
      if (phone3Text == null) {
        break missingId;
      }

      id = R.id.phone_border;
      View phoneBorder = ViewBindings.findChildViewById(rootView, id);
      if (phoneBorder == null) {
        break missingId;
      }

      id = R.id.phone_icon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.phone_label;
      TextView phoneLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneLabel == null) {
        break missingId;
      }

      id = R.id.phone_layout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.profile_picture;
      CircleImageView profilePicture = ViewBindings.findChildViewById(rootView, id);
      if (profilePicture == null) {
        break missingId;
      }

      // No lookup here; the root is cast instead. A root that is not a ScrollView throws
      // ClassCastException after all the lookups succeed, instead of the missing-view exception.
      ScrollView scrollParent = (ScrollView) rootView;

      // Arguments follow the constructor's order: rootView first, then fields sorted by name, so
      // email2 comes before emailBorder. Swapping two views of the same type would still compile
      // but would bind the wrong widgets.
      return new PeopleDetailsFragmentBinding((ScrollView) rootView, add1Border, add1Icon,
          add1Label, add1Layout, add1Text, add2Border, add2Icon, add2Label, add2Layout, add2Text,
          birthInfo, contactInfo, contactInfoBorder, email2Border, email2Icon, email2Label,
          email2Layout, email2Text, emailBorder, emailIcon, emailLabel, emailLayout, emailText,
          family, familyBorder, familyLayout, headerLayout, name, other, otherBottomBorder,
          otherIcon, otherLayout, otherText, otherTopBorder, phone2Border, phone2Icon, phone2Label,
          phone2Layout, phone2Text, phone3Border, phone3Icon, phone3Label, phone3Layout, phone3Text,
          phoneBorder, phoneIcon, phoneLabel, phoneLayout, phoneText, profilePicture, scrollParent);
    }
    // Reached only through a break. getResourceName turns the failing integer ID into its
    // package:type/name form for the message, and throws Resources.NotFoundException itself if the
    // ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // concat appends that name, so the message reads "Missing required view with ID: " followed,
    // for example, by the full add1_border resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
