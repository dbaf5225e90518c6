package com.ralnevex.rar;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ac;
import android.view.View;
import android.widget.EditText;

import com.penfour.fileziprar.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Favorite names and locations are two parallel preference lists; every insert or removal must hit
 * both at the same index.
 */
public class FavoritesAdd extends ac
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    SystemF.setTheme(this,2);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorites_add);
    Intent intent=getIntent();

    String favname=intent.getStringExtra("favname");
    EditText favadd_name=findViewById(R.id.favadd_name);
    favadd_name.append(favname);  // Use append because it sets cursor at end.

    String favLocation=intent.getStringExtra("favloc");
    EditText favadd_location=findViewById(R.id.favadd_location);
    favadd_location.append(favLocation);
  }
      

  public void btnok_clicked(View view)
  {
    String favName=((EditText)findViewById(R.id.favadd_name)).getText().toString();
    String favLocation=((EditText)findViewById(R.id.favadd_location)).getText().toString();

    SharedPreferences sp=SystemF.getSharedPref();
    ArrayList<String> favlist=SystemF.prefStringsRead(sp,"FavNames");
    ArrayList<String> favloc=SystemF.prefStringsRead(sp,"FavLocations");
    int addpos=favlist.size();

    // Unless we replace an existing favorite, the new favorite is added to the end of list.
    Intent intent=getIntent();
    if (intent.getBooleanExtra("favreplace",false))
    {
      // Insert position for new favorite, so it will be listed in the same position
      // as replaced one. Usually it is not greater than favlist.size(),
      // but we perform a check just in case.
      addpos=intent.getIntExtra("favpos",0);

      // Favorite with this index exists, remove selected favorite before checking to remove
      // any favorites with same name later.
      if (addpos>=0 && addpos<favlist.size())
      {
        // The replaced entry goes first, so the duplicate-name pass below cannot shift the insert
        // position.
        favlist.remove(addpos);
        favloc.remove(addpos);
      }
    }

    // Remove all favorites with same name.
    for (int i=favlist.indexOf(favName);i>=0 && i<favlist.size();i=favlist.indexOf(favName))
    {
      // Indices shift after each removal, so the name is searched again. Example: names [A,B,A]
      // with name A remove index 0, then index 1, leaving [B].
      favlist.remove(i);
      favloc.remove(i);
    }

    // Just in case, should not be longer otherwise.
    if (addpos>favlist.size())
      addpos=favlist.size();

    // The clamp above keeps addpos from exceeding the shrunken list size.
    favlist.add(addpos,favName);
    favloc.add(addpos,favLocation);

    // Both lists go through one editor, so they are saved together.
    SharedPreferences.Editor editor=sp.edit();
    SystemF.prefStringsSave(editor,"FavNames",favlist);
    SystemF.prefStringsSave(editor,"FavLocations",favloc);
    editor.apply();
    setResult(RESULT_OK);
    finish();
  }


  public void btncancel_clicked(View view)
  {
    setResult(RESULT_CANCELED);
    finish();
  }


  public void btnhelp_clicked(View view)
  {
    Intent intent=new Intent(this,Help.class);
    intent.putExtra("helptopic","favorites_add.html");
    startActivity(intent);
  }


  /**
   * The stored root label reflects writability when it was saved. Only the returned list gets the
   * writable label; preferences are unchanged.
   */
  public static ArrayList<String> getFavNames()
  {
    ArrayList<String> favlist=SystemF.prefStringsRead(SystemF.getSharedPref(),"FavNames");
    // Re-check if external card root is writable now.
    int extRootPos=favlist.indexOf(extCardRootName(false));
    if (extRootPos!=-1 && ExternalCard.isExtCardRootWritable())
      favlist.set(extRootPos,extCardRootName(true));
    return(favlist);
  }


  public static String getLocation(Activity act,int pos)
  {
    String location=null;
    ArrayList<String> favlocations=SystemF.prefStringsRead(SystemF.getSharedPref(),"FavLocations");
    // An out-of-range pos or a location that is no longer a directory yields null.
    if (pos<favlocations.size())
      location=favlocations.get(pos);
    // Check if folder is still valid.
    if (location!=null && !(new File(location)).isDirectory())
    {
      DlgFragment.infoMsg(act,R.string.error_title,
        String.format(StrF.st(R.string.error_file_open),location),4);
      location=null;
    }

    return(location);
  }


  /**
   * The returned text must match the stored label exactly, because getFavNames finds it with
   * indexOf.
   */
  private static String extCardRootName(boolean writable)
  {
    String name=StrF.st(R.string.navmenu_extsdcard);

    /* If entire card is not writable, then the card root and its writable home folder
       are separate menu items, so we mark writability for the root.
       If entire card is writable, no mark is added.
     */
    if (!ExternalCard.isEntireCardWritable())
      name+="<br><i>"+StrF.st(writable ? R.string.writable : R.string.read_only)+"</i>";

    return(name);
  }


  public static void initFavList()
  {
    SharedPreferences sp=SystemF.getSharedPref();
    ArrayList<String> favlist=SystemF.prefStringsRead(sp,"FavNames");
    ArrayList<String> favloc=SystemF.prefStringsRead(sp,"FavLocations");
    // Defaults are written only when both lists are empty, including after the user deletes every
    // favorite.
    if (favlist.size()==0 && favloc.size()==0)
    {
      favlist.add(StrF.st(R.string.navmenu_sdcard));
      favloc.add(Environment.getExternalStorageDirectory().getAbsolutePath());
      String extRoot=ExternalCard.getPath(false);
      if (extRoot!=null)
      {
        favlist.add(extCardRootName(ExternalCard.isExtCardRootWritable()));
        favloc.add(extRoot);
      }
      String extHome=ExternalCard.getPath(true);
      if (!ExternalCard.isEntireCardWritable() && extHome!=null)
      {
        favlist.add(StrF.st(R.string.navmenu_extsdcard_home) + "<br><i>" + 
          StrF.st(R.string.writable) + "</i>");
        favloc.add(extHome);
      }
      favlist.add(StrF.st(R.string.navmenu_downloads));
      favloc.add(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());

      SharedPreferences.Editor editor=sp.edit();
      SystemF.prefStringsSave(editor,"FavNames",favlist);
      SystemF.prefStringsSave(editor,"FavLocations",favloc);
      editor.apply();
    }
  }
}
