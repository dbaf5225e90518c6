// Stand-in for the support library's base activity of this name: it hands on to the served
// AppCompatActivity and adds nothing.
package android.support.v7.app;

public class ac extends AppCompatActivity {
}
